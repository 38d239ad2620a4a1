/*
 * Handles only windowClosing, which calls the same restoreFromPreviousFor as the Close button;
 * other window events do nothing.
 */
package com.brabeza.printing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page set-up window is its Close button.
 */
class PageSetupWindowListener extends WindowAdapter {
    final PageSetupDialog dialog;

    PageSetupWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.restoreFromPreviousFor(dialog);
    }
}
