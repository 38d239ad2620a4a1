/*
 * Handles the approve action of a file chooser: it records the chosen file's absolute path in
 * SPVFrame, replaces it with the frame's resolved form, and then either schedules a ChooserTask or
 * refreshes the owner's frame.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ChooserApproveAction extends AbstractAction {
    final ChooserOwner owner;
    private static final String actionCommand = xorString("".toCharArray());

    ChooserApproveAction(ChooserOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Any other command from the chooser, such as a cancel, is ignored.
        if (!e.getActionCommand().equals(actionCommand)) {
            return;
        }
        SPVFrame.setCurrentPath(((JFileChooser) e.getSource()).getSelectedFile().getAbsolutePath());
        SPVFrame.setCurrentPath(owner.frame.resolveFile(SPVFrame.getSelectedPath()));
        // When resolution leaves no selected path, a ChooserTask is scheduled after a delay of
        // 100, and the frame is refreshed only if StringDecoder.flag is non-zero.
        if (SPVFrame.getSelectedPath() == null) {
            SPVFrame.getScheduler().schedule(new ChooserTask(owner.frame), 100L);
            if (StringDecoder.flag == 0) {
                return;
            }
        }
        owner.frame.refresh();
    }

    // Decodes a string by XORing every char with a five-byte repeating key.
    private static String xorString(char[] c) {
        for (int i = 0; i < c.length; i++) {
            // The key cycles every five chars, so index 6 uses 0x59. The array is changed in
            // place.
            char key = switch (i % 5) { case 0 -> (char)0x39; case 1 -> (char)0x59; case 2 -> (char)0x7A; case 3 -> (char)0x23; default -> (char)0x62; };
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
