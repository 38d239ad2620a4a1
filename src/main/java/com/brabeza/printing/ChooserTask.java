/*
 * Runs on a timer thread and hands the work to the Swing event thread through invokeLater, where
 * Swing components have to be created, before it opens a new chooser for the frame.
 */
package com.brabeza.printing;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Shows the file chooser again after a choice that could not be used.
 */
class ChooserTask extends TimerTask {
    final SPVFrame frame;

    ChooserTask(SPVFrame frame) {
        this.frame = frame;
    }

    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ChooserOwner(frame).showChooser();
            }
        });
    }
}
