/*
 * Lets the tests drive Swing from the test thread. run hands code to the event thread and waits
 * for it. A daemon thread, started when the class loads, closes every modal dialog so that a test
 * which triggers one does not hang. find searches a component tree, sample makes a private copy of
 * the test project, and open builds a main window on such a file.
 */
package com.brabeza.printing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: runs code on the event thread, and closes the modal dialogs the program shows,
 * keeping the message of each message box.
 */
public final class Ui {
    /**
     * Synchronized because the closer thread adds to these lists while test threads read them.
     */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    static final List<String> choosers = Collections.synchronizedList(new ArrayList<String>());

    static {
        // Loaded here, before any window: the toolkit thread, holding the toolkit's lock, may need it
        // while the event thread loads it for a test's click, and loading it takes that lock
        MouseEvent.getMouseModifiersText(0);
        Thread closer = new Thread(() -> {
            // Holds the dialogs already handled whose dispose is still pending, so a dialog is not
            // recorded twice across polls; weak keys let disposed windows be collected.
            Set<Window> closed = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal() && closed.add(window)) {
                        JOptionPane pane = find(window, JOptionPane.class);
                        if (pane != null) {
                            // The message is recorded before the dispose is queued. A modal dialog
                            // shown inside Ui.run only lets run return after that dispose, so the
                            // message is already in the list when run returns.
                            messages.add(String.valueOf(pane.getMessage()));
                        } else if (find(window, JFileChooser.class) != null) {
                            choosers.add(((JDialog) window).getTitle());
                        }
                        // The dialog is disposed on the event thread; removing it afterwards lets
                        // a dialog shown again be handled again.
                        SwingUtilities.invokeLater(() -> {
                            window.dispose();
                            closed.remove(window);
                        });
                    }
                }
                try {
                    // Polls every 50 ms; an interrupt ends the thread, and as a daemon it does not
                    // keep the JVM running.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    /**
     * Searches depth first, the component itself before its children in order, and returns the
     * first match or null.
     */
    public static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void run(Runnable code) {
        try {
            // invokeAndWait throws an Error when called on the event thread, so run must be called
            // from a test thread.
            SwingUtilities.invokeAndWait(code);
        } catch (Exception e) {
            // A failure inside the code arrives as InvocationTargetException, and its cause is
            // rethrown wrapped; an interrupt has no cause, so the wrapper then holds null.
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * A copy of the sample project in a new folder.
     */
    public static File sample() throws IOException {
        // A new temporary folder for each call keeps tests from sharing edits, while the file
        // keeps the name sample.spv that window titles show.
        File copy = new File(Files.createTempDirectory("project").toFile(), "sample.spv");
        Files.copy(new File("src/test/resources/sample.spv").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /**
     * A main window with a project file loaded, as Open loads it.
     */
    public static SPVFrame open(File project) {
        // A one-element array lets the lambda pass the frame out; the path is set before refresh,
        // and the window is shown last.
        final SPVFrame[] frame = new SPVFrame[1];
        run(() -> {
            frame[0] = new SPVFrame();
            SPVFrame.setCurrentPath(frame[0].resolveFile(project.getPath()));
            frame[0].refresh();
            frame[0].setVisible(true);
        });
        return frame[0];
    }
}
