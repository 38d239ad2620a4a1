/*
 * Forwards a press to the static applyAndSaveFor with the dialog given at construction; nothing in
 * the event is read.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Save button of the page set-up: applies the settings and writes them to the settings file.
 */
class PageSetupSaveListener implements ActionListener {
    final PageSetupDialog dialog;

    PageSetupSaveListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndSaveFor(dialog);
    }
}
