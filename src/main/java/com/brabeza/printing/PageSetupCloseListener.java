/*
 * Forwards a button press to PageSetupDialog.restoreFromPreviousFor with the dialog given at
 * construction; the event itself is not read.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button of the page set-up: restores the earlier settings and closes.
 */
class PageSetupCloseListener implements ActionListener {
    final PageSetupDialog dialog;

    PageSetupCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.restoreFromPreviousFor(dialog);
    }
}
