/*
 * Saves and loads a set of task ids as a plain text file named chosen-tasks in the per-user folder
 * built from AppConfig's organisation and application. A single shared instance is reached through
 * getInstance. Saving and loading never throw: save reports a failure as an error or a warning,
 * and load reports one as info and returns what it has.
 */
package com.brabeza.printing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the ids of the tasks chosen in the task chooser, in the program's per-user folder.
 */
class Preferences {
    static boolean stop = false;

    private static final Preferences instance = new Preferences();

    static Preferences getInstance() {
        return instance;
    }

    private File getFile() {
        return new File(new AppDirectory(AppConfig.getOrganization(), AppConfig.getApplication()).getPath(), "chosen-tasks");
    }

    /**
     * Stores the chosen ids; a failure is shown when asked, else only logged.
     */
    void save(Set<Integer> active, boolean showErrors) {
        // One id per line, in the set's iteration order; an empty set writes an empty file.
        StringBuilder text = new StringBuilder();
        for (int id : active) {
            text.append(id).append('\n');
        }
        try {
            // Files.write creates the file or replaces its old contents, and fails if the per-user
            // folder doesn't exist.
            Files.write(getFile().toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (showErrors) {
                MessageDisplay.showError("Cannot keep the chosen tasks: " + e.getMessage());
            } else {
                MessageDisplay.warn("Cannot keep the chosen tasks: " + e.getMessage());
            }
        }
    }

    Set<Integer> load() {
        // A TreeSet gives the ids in ascending order and keeps one copy of a repeated id.
        Set<Integer> active = new TreeSet<Integer>();
        try {
            for (String line : Files.readAllLines(getFile().toPath(), StandardCharsets.UTF_8)) {
                // A blank or non-numeric line raises NumberFormatException, which ends the loop
                // and keeps the ids added before it; a missing file gives an empty set.
                active.add(Integer.valueOf(line.trim()));
            }
        } catch (IOException | NumberFormatException e) {
            MessageDisplay.info("No chosen tasks read: " + e.getMessage());
        }
        return active;
    }
}
