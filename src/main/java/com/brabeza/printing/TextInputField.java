package com.brabeza.printing;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog, of the dialog's field size.
 */
class TextInputField extends JTextField {

    TextInputField(ActionListener listener, String text) {
        super(text);
        setPreferredSize(PrintSettingsDialog.getFieldSize());
        setMaximumSize(PrintSettingsDialog.getFieldSize());
        addActionListener(listener);
    }
}
