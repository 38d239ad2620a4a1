/*
 * Reacts to a choice in the date separator box by setting DateFormatter's separator, then has the
 * dialog rebuild its list of date formats with it. The separator given at creation is used when
 * the box has no selection.
 */
package com.brabeza.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.brabeza.spv.DateFormatter;

/**
 * Lists the date formats again with the separator chosen; with none chosen, with the stored one.
 */
class SeparatorChangeListener implements ItemListener {
    final PrintSettingsDialog dialog;
    private final String original;

    SeparatorChangeListener(PrintSettingsDialog dialog, String original) {
        this.dialog = dialog;
        this.original = original;
    }

    public void itemStateChanged(ItemEvent event) {
        // A change of choice also fires a DESELECTED event for the old item; acting only on
        // SELECTED reloads the formats once per change.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            Object chosen = PrintSettingsDialog.getDateSeparatorBox().getSelectedItem();
            // Set before the reload, so the formats are listed with the new separator.
            DateFormatter.setSeparator(chosen == null ? original : chosen.toString());
            PrintSettingsDialog.reloadDateFormats();
        }
    }
}
