/*
 * Holds the path of the open project's file, set once at construction.
 */
package com.brabeza;

/**
 * The open project.
 */
public class ProjectState {
    private final String path;

    public ProjectState(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
