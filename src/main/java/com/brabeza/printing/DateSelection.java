/*
 * Asks for labelled dates in a JOptionPane, reads each as yyyy-MM-dd, and keeps the outcome of the
 * last show call in static fields. show asks for From and To, then records 1 or 2 as the result.
 * getStart and getEnd hold the last accepted span, because a cancel leaves them unchanged.
 */
package com.brabeza.printing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A small modal dialog asking for a span of dates; the result is 1 after OK, else 2.
 */
class DateSelection {
    /**
     * Starts at 2, so getResult reads as cancelled before any call to show.
     */
    private static int result = 2;
    private static Date start = null;
    private static Date end = null;

    static void show(Frame owner) {
        Date[] dates = ask(owner, "From", "To");
        // A cancel or an unreadable date changes only result; start and end keep the earlier span.
        result = dates == null ? 2 : 1;
        if (dates != null) {
            start = dates[0];
            end = dates[1];
        }
    }

    /**
     * Asks for a date (yyyy-MM-dd) a label; null after cancel or a date that can't be read.
     */
    static Date[] ask(Frame owner, String... labels) {
        // One row per label: the label with its format hint, then a ten-column field, with 5-pixel
        // gaps.
        JPanel panel = new JPanel(new GridLayout(labels.length, 2, 5, 5));
        JTextField[] fields = new JTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            panel.add(new JLabel(labels[i] + " (yyyy-MM-dd)"));
            panel.add(fields[i] = new JTextField(10));
        }
        if (JOptionPane.showConfirmDialog(owner, panel, "Dates", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        Date[] dates = new Date[labels.length];
        try {
            for (int i = 0; i < labels.length; i++) {
                // A new SimpleDateFormat for each field; it is lenient by default, so an
                // out-of-range day rolls over into the next month.
                dates[i] = new SimpleDateFormat("yyyy-MM-dd").parse(fields[i].getText().trim());
            }
        } catch (ParseException e) {
            // The first unreadable field ends the loop, and no dates are returned.
            MessageDisplay.showWarning("Not a date: " + e.getMessage());
            return null;
        }
        return dates;
    }

    static int getResult() {
        return result;
    }

    static Date getStart() {
        return start;
    }

    static Date getEnd() {
        return end;
    }
}
