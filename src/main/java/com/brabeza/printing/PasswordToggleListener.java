/*
 * Each action of the check box calls the dialog's static refreshPasswordVisibility, so the field's
 * shown or hidden state is worked out there rather than here.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password field with its check box.
 */
class PasswordToggleListener implements ActionListener {
    final PrintSettingsDialog dialog;

    PasswordToggleListener(PrintSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSettingsDialog.refreshPasswordVisibility();
    }
}
