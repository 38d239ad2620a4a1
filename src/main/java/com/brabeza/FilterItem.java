/*
 * Holds one resource name that cannot change; AppSettings builds one for each distinct trimmed
 * name, in sorted order.
 */
package com.brabeza;

/**
 * A resource of the open project, as the filter toolbar lists it.
 */
public class FilterItem {
    private final String name;

    public FilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
