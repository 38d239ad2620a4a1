/*
 * Each press writes a fixed text onto the settings dialog's shared icon label, which is reached
 * statically. The one-argument constructor gives an empty text, and subclasses pass their own
 * through the protected constructor.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A style button of the settings dialog: sets the style's text on the icon label; the default
 * style has none.
 */
class DefaultStyleListener implements ActionListener {
    final PrintSettingsDialog dialog;
    private final String text;

    DefaultStyleListener(PrintSettingsDialog dialog) {
        this(dialog, "");
    }

    protected DefaultStyleListener(PrintSettingsDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSettingsDialog.getIconLabel().setText(text);
    }
}
