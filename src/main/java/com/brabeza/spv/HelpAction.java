/*
 * Opens a help link when triggered: a key decoded at class load goes through StringDecoder.decode,
 * and the result is handed to AppSupport.openLink.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.printing.AppSupport;
import com.brabeza.printing.StringDecoder;

class HelpAction extends AbstractAction {

    /**
     * Decoded once at class load; the second decoding step runs on every action event.
     */
    private static final String HELP_KEY = decode("".toCharArray());
    final HelpOwner owner;
    HelpAction(HelpOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        AppSupport.openLink(StringDecoder.decode(HELP_KEY));
    }

    // Reverses the XOR masking of a string literal.
    private static String decode(char[] code) {
        // Keys cycle by index modulo 5, so index 6 uses 34 and index 4 uses 120; the array is
        // masked in place.
        for (int i = 0; i < code.length; i++) {
            switch (i % 5) {
                case 0:
                    code[i] ^= 51;
                    break;
                case 1:
                    code[i] ^= 34;
                    break;
                case 2:
                    code[i] ^= 90;
                    break;
                case 3:
                    code[i] ^= 3;
                    break;
                default:
                    code[i] ^= 120;
            }
        }
        return new String(code).intern();
    }
}
