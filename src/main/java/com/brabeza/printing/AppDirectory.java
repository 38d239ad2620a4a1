/*
 * Finds the program's per-user folder, which sits under the user's home folder as a hidden folder
 * named after the organization with the application folder inside it.
 */
package com.brabeza.printing;

import java.io.File;

/**
 * The program's per-user folder under the user's home folder.
 */
class AppDirectory {
    private final File folder;

    AppDirectory(String organization, String application) {
        folder = new File(new File(System.getProperty("user.home"), "." + organization), application);
    }

    /**
     * The folder's path; the folder is made when missing.
     */
    String getPath() {
        // A failure to create the folder only raises a warning; the path is still returned, so a
        // later read or write there fails instead.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            MessageDisplay.warn("Cannot make the folder " + folder);
        }
        return folder.getPath();
    }
}
