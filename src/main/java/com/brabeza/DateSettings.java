/*
 * Works out from the locale's short date pattern which date part comes first and which separator
 * character the pattern uses.
 */
package com.brabeza;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date settings of the open project, taken from its locale's short date format.
 */
public class DateSettings {

    /**
     * Which part of a date comes first.
     */
    public enum First { DAY, MONTH, YEAR }

    private First first = First.DAY;
    private String separator = "";

    public DateSettings(Locale locale) {
        String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
        // Stops at the first M, y or d in the pattern, and a d leaves DAY as it is. For example,
        // "M/d/yy" gives MONTH and "dd.MM.yy" gives DAY.
        for (char c : pattern.toCharArray()) {
            if (c == 'M') {
                first = First.MONTH;
                break;
            } else if (c == 'y') {
                first = First.YEAR;
                break;
            } else if (c == 'd') {
                break;
            }
        }
        // The separator is the first character that is neither a letter nor a quote: "/" for
        // "M/d/yy" and "." for "dd.MM.yy". A pattern without one leaves the empty string.
        for (char c : pattern.toCharArray()) {
            if (!Character.isLetter(c) && c != '\'') {
                separator = String.valueOf(c);
                break;
            }
        }
    }

    public First getFormatFirst() {
        return first;
    }

    /**
     * The index of the date format: the first one, the project's own.
     */
    public int getValue() {
        return 0;
    }

    public String getDateSeparator() {
        return separator;
    }
}
