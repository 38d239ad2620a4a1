/*
 * Names the project file extension, dot included, and the text shown for it.
 */
package com.brabeza.printing;

/**
 * The project files.
 */
public class SpvFileFilter extends FileTypeFilter {

    public String getExtension() {
        return ".spv";
    }

    @Override
    public String getDescription() {
        return "Project files (*.spv)";
    }
}
