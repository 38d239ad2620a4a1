/*
 * Reacts to item selections by writing a count from PrintSettingsDialog into its secondary text
 * field. Choosing the item that matches the decoded constant writes the secondary count; any other
 * item writes the primary count.
 */
package com.brabeza.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CountUpdateListener implements ItemListener {
    final PrintSettingsDialog dialog;

    CountUpdateListener(PrintSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        // If a selection has been made
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // The item is cast to String, so the source must hold String items. Deselection events
            // are ignored by the check above.
            String selection = (String) event.getItem();

            // If the expected item was selected
            if (selection.equals(StringDecoder.decode(expectedItem))) {
                // Update the field with the secondary count
                PrintSettingsDialog.getSecondaryField().setText(Integer.toString(PrintSettingsDialog.getSecondaryCount()));
                // Unless Options.stopEarly is set, the secondary count stays in place. When it is
                // set, the primary count written below replaces it.
                if (!Options.stopEarly) {
                    return;
                }
            }

            // Update the field with the primary count
            PrintSettingsDialog.getSecondaryField().setText(Integer.toString(PrintSettingsDialog.getPrimaryCount()));
        }
    }

    private static final String expectedItem;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with a key chosen by its index modulo 5, so the key pattern
            // repeats every five characters.
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 53 : i % 5 == 1 ? 16 : i % 5 == 2 ? 77 : i % 5 == 3 ? 51 : 24));
        }
        expectedItem = new String(chars).intern();
    }
}
