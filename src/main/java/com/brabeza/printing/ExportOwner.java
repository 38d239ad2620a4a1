/*
 * A menu item labelled Send information whose press is handled by an ExportAction given this item.
 */
package com.brabeza.printing;

import javax.swing.JMenuItem;

/**
 * The Send information item of the Help menu: mails the licence file's description.
 */
public class ExportOwner extends JMenuItem {

    public ExportOwner() {
        super("Send information");
        addActionListener(new ExportAction(this));
    }
}
