/*
 * Lists calendar spans, each tied to the Calendar field that DateValue compares; DAY uses the day
 * of the year.
 */
package com.brabeza.spv;

import java.util.Calendar;

/**
 * A span of the calendar that a date stands for.
 */
public enum DateUnit {
    DAY(Calendar.DAY_OF_YEAR);

    final int field;

    DateUnit(int field) {
        this.field = field;
    }
}
