/*
 * Forwards a press to the static applyAndCloseFor with the dialog passed in at construction;
 * nothing in the event is read.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the page set-up: applies the settings and closes.
 */
class PageSetupOkListener implements ActionListener {
    final PageSetupDialog dialog;

    PageSetupOkListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndCloseFor(dialog);
    }
}
