/*
 * log prints to standard error. The text-only info and warn just log with a prefix, while the
 * overloads that take a level, showMessage and the show shortcuts all go through show. show logs
 * with a prefix chosen by the same thresholds as the box type, then opens a modal message box on
 * the main frame unless the environment is headless. status writes to the main frame's status line
 * only once that frame exists.
 */
package com.brabeza.printing;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * The program's log (standard error), its message boxes and the main window's status line.
 * A message box's kind follows its level: 10 information, 20 warning, 30 error.
 */
public class MessageDisplay {

    public static void log(String text) {
        System.err.println(text);
    }

    public static void info(String text) {
        log("INFO: " + text);
    }

    public static void warn(String text) {
        log("WARNING: " + text);
    }

    public static void info(int level, String text) {
        show(level, text);
    }

    public static void warn(int level, String text) {
        show(level, text);
    }

    public static void show(String text) {
        show(10, text);
    }

    public static void show(int level, String text) {
        // 30 or more is an error, 20 to 29 a warning, and anything lower, including 0 or negative
        // levels, is information; for example, 25 gives a warning box and a WARNING: log line.
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        log((level >= 30 ? "ERROR: " : level >= 20 ? "WARNING: " : "INFO: ") + text);
        if (!GraphicsEnvironment.isHeadless()) {
            // If the main frame is still null, JOptionPane centres the box on the screen instead.
            JOptionPane.showMessageDialog(SPVFrame.mainFrame, text, "", type);
        }
    }

    public static void showMessage(String text) {
        show(10, text);
    }

    public static void showMessage(int level, String text) {
        show(level, text);
    }

    public static void showError(String text) {
        show(30, text);
    }

    public static void showWarning(String text) {
        show(20, text);
    }

    public static void showPrintError(String text) {
        show(30, text);
    }

    public static void status(String text) {
        if (SPVFrame.mainFrame != null) {
            SPVFrame.mainFrame.setStatus(text);
        }
    }
}
