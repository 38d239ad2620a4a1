/*
 * Makes the style B button's listener by handing the dialog and label text A to
 * DefaultStyleListener.
 */
package com.brabeza.printing;

/**
 * The style B button of the settings dialog.
 */
class StyleBListener extends DefaultStyleListener {

    StyleBListener(PrintSettingsDialog dialog) {
        super(dialog, PrintSettingsDialog.getLabelTextA());
    }
}
