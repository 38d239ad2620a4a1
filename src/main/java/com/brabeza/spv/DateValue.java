/*
 * Pairs a date with a DateUnit and tells whether another date falls in the same span.
 */
package com.brabeza.spv;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and the unit of the calendar that it stands for.
 */
public class DateValue {
    private final Date date;
    private final DateUnit unit;

    public DateValue(Date date, DateUnit unit) {
        this.date = date;
        this.unit = unit;
    }

    /**
     * Whether a date falls in the same unit, such as the same day.
     */
    public boolean contains(Date other) {
        if (other == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        Calendar b = Calendar.getInstance();
        b.setTime(other);
        // Both the year and the unit's field must match, so with DAY the morning and late evening
        // of one day match, while the same day number a year apart does not.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(unit.field) == b.get(unit.field);
    }
}
