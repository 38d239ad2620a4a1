/*
 * Creates text fields of one shared size: the constructor sets the initial text and then calls
 * fit, which uses the dialog's field size as both preferred and maximum size and attaches the
 * listener. Because fit is static, it can also size fields created elsewhere.
 */
package com.brabeza.printing;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog, of the dialog's field size.
 */
class TextInputField extends JTextField {

    TextInputField(ActionListener listener, String text) {
        super(text);
        fit(this, listener);
    }

    static void fit(JTextField field, ActionListener listener) {
        field.setPreferredSize(PrintSettingsDialog.getFieldSize());
        field.setMaximumSize(PrintSettingsDialog.getFieldSize());
        field.addActionListener(listener);
    }
}
