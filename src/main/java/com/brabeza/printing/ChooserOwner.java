/*
 * Opens a file chooser restricted by SpvFileFilter, starting in the folder of the last selected
 * project. The user's choice reaches ChooserApproveAction through the chooser's action listener.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * The Open action: lets the user choose a project file.
 */
class ChooserOwner extends AbstractAction {
    final SPVFrame frame;

    ChooserOwner(SPVFrame frame) {
        super("Open...");
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        showChooser();
    }

    void showChooser() {
        JFileChooser chooser = new JFileChooser();
        // When no path has been selected yet, the chooser starts in its own default folder.
        if (SPVFrame.getSelectedPath() != null) {
            chooser.setCurrentDirectory(new File(SPVFrame.getSelectedPath()).getParentFile());
        }
        chooser.setFileFilter(new SpvFileFilter());
        chooser.addActionListener(new ChooserApproveAction(this));
        // The dialog stays open until the user closes it; the choice is handled by the listener
        // rather than through the return value.
        chooser.showOpenDialog(frame);
    }
}
