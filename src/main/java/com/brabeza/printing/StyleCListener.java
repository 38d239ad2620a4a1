/*
 * Makes the style C button's listener by handing the dialog and label text B to
 * DefaultStyleListener.
 */
package com.brabeza.printing;

/**
 * The style C button of the settings dialog.
 */
class StyleCListener extends DefaultStyleListener {

    StyleCListener(PrintSettingsDialog dialog) {
        super(dialog, PrintSettingsDialog.getLabelTextB());
    }
}
