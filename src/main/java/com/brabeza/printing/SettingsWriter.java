/*
 * Writes the values held by AppConfig into AppConfig's file and reports the file in the status
 * line. A write failure shows an error instead.
 */
package com.brabeza.printing;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the user's settings to their file, from which the next start reads them.
 */
class SettingsWriter {

    static void save() {
        AppConfig config = AppConfig.getInstance();
        // The stream is closed by try-with-resources, also after a failure.
        try (OutputStream out = new FileOutputStream(config.getFile())) {
            config.getValues().store(out, null);
            MessageDisplay.status("Settings saved to " + config.getFile());
        } catch (IOException e) {
            MessageDisplay.showError("Cannot write the settings to " + config.getFile() + ": " + e.getMessage());
        }
    }
}
