/*
 * Runs the key prompt after a failed licence check: it shows the input dialog, saves a typed key
 * to the licence data file, then runs the licence check again and returns its answer.
 */
package com.brabeza.printing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Asks for a licence key when the licence check fails, and checks the key given.
 */
class TrialManager {

    /**
     * Whether the user gave a key that passes the check; code 1 (no licence file yet) asks without a warning.
     */
    static boolean attempt(int code) {
        InputDialog.show(SPVFrame.mainFrame, code != 1, false);
        // A dialog result other than 1, or an empty key, ends here and leaves the file untouched.
        if (InputDialog.result != 1 || InputDialog.getValue().length() == 0) {
            return false;
        }
        String path = AppSupport.resolveDataFile();
        try {
            // The key is written as UTF-8 and replaces whatever the file held before.
            Files.write(Paths.get(path), InputDialog.getValue().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MessageDisplay.warn("Cannot write the licence file " + path + ": " + e.getMessage());
            // A failed write is shown to the user and counts as a refused key.
            return false;
        }
        return AppSupport.checkState(false, SPVFrame.VERSION, false);
    }
}
