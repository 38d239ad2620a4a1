/*
 * Passes its initial text to the password field, then lets TextInputField.fit give it the listener
 * and the dialog's field size.
 */
package com.brabeza.printing;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field of the settings dialog, of the dialog's field size.
 */
class PasswordInputField extends JPasswordField {

    PasswordInputField(ActionListener listener, String text) {
        super(text);
        TextInputField.fit(this, listener);
    }
}
