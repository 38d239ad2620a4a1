/*
 * Subclasses name one extension. accept lets folders through so the chooser can browse them, and
 * lets through files whose lower-cased name ends with that extension.
 */
package com.brabeza.printing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension.
 */
public abstract class FileTypeFilter extends FileFilter {

    /**
     * The extension, with its dot.
     */
    public abstract String getExtension();

    public boolean hasExtension(String name) {
        // Only the name is lower-cased, so an extension with capitals never matches.
        return name.toLowerCase().endsWith(getExtension());
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }
}
