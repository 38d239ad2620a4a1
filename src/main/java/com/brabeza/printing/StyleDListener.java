/*
 * Makes the style D button's listener by handing the dialog and label text C to
 * DefaultStyleListener.
 */
package com.brabeza.printing;

/**
 * The style D button of the settings dialog.
 */
class StyleDListener extends DefaultStyleListener {

    StyleDListener(PrintSettingsDialog dialog) {
        super(dialog, PrintSettingsDialog.getLabelTextC());
    }
}
