/*
 * Starts an external command without waiting for it to finish; open runs xdg-open with the given
 * address.
 */
package com.brabeza.printing;

import java.io.IOException;

/**
 * Opens a link on Linux with xdg-open.
 */
class ProxyValidator {

    /**
     * Whether the command started.
     */
    boolean open(String address) {
        return start("xdg-open", address);
    }

    static boolean start(String... command) {
        try {
            // inheritIO sends the child's output to this program's own streams; true means only
            // that the process started.
            new ProcessBuilder(command).inheritIO().start();
            return true;
        } catch (IOException e) {
            MessageDisplay.warn("Cannot run " + command[0] + ": " + e.getMessage());
            return false;
        }
    }
}
