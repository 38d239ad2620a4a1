/*
 * Each action calls PrintSettingsDialog's static reloadDateFormats, so the format list follows the
 * date order just chosen.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date formats again for the date order chosen.
 */
class DateOrderListener implements ActionListener {
    final PrintSettingsDialog dialog;

    DateOrderListener(PrintSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSettingsDialog.reloadDateFormats();
    }
}
