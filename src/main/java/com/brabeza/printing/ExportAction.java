/*
 * Runs when the action fires: it builds one string from three label table entries and a
 * description of the application's data file, then passes it to AppSupport.openLink.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExportAction extends AbstractAction {
    final ExportOwner owner;
    private static final String[] labels = {
        xorString("".toCharArray()),
        xorString("".toCharArray()),
        xorString("".toCharArray())
    };

    ExportAction(ExportOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StringBuffer sb = new StringBuffer();
        // Only the first label goes through StringDecoder.decode, and the third label comes before
        // the second in the result.
        sb.append(StringDecoder.decode(labels[0])).append(labels[2]);
        sb.append(labels[1]).append(Flags.describe(AppSupport.resolveDataFile()));
        AppSupport.openLink(sb.toString());
    }

    // Decodes a string by XORing every char with a five-byte repeating key.
    private static String xorString(char[] c) {
        for (int i = 0; i < c.length; i++) {
            // Same in-place scheme as the other actions, with this class's own five-char key.
            char key = switch (i % 5) { case 0 -> (char)0x32; case 1 -> (char)0x35; case 2 -> (char)0x54; case 3 -> (char)0x09; default -> (char)0x41; };
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
