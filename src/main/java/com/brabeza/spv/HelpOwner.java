/*
 * Builds the Help menu and adds a Help contents item whose action is a HelpAction given this menu.
 */
package com.brabeza.spv;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Help menu.
 */
public class HelpOwner extends JMenu {

    public HelpOwner() {
        super("Help");
        JMenuItem item = new JMenuItem("Help contents");
        item.addActionListener(new HelpAction(this));
        add(item);
    }
}
