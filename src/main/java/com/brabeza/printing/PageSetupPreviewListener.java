/*
 * Forwards a press to the static applyAndPreviewFor with the dialog given at construction; nothing
 * in the event is read.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Preview button of the page set-up: applies the settings and shows the print preview.
 */
class PageSetupPreviewListener implements ActionListener {
    final PageSetupDialog dialog;

    PageSetupPreviewListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndPreviewFor(dialog);
    }
}
