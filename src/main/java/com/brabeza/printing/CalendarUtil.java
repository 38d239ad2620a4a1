/*
 * Provides date helpers: PeriodFilter uses adjust to move a calendar to midnight, and quarterOf
 * numbers quarters for callers in this package.
 */
package com.brabeza.printing;

import java.util.Calendar;

/**
 * Calendar helpers of the date filter.
 */
public class CalendarUtil {

    /**
     * Sets a calendar to midnight, and to the first day of its month when asked.
     */
    public static void adjust(Calendar calendar, boolean toMonthStart) {
        // HOUR_OF_DAY is used rather than HOUR, so an afternoon time is also cleared to 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonthStart) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * The quarter, 1 to 4, of a month counted from 0.
     */
    static int quarterOf(int month) {
        // Integer division maps months 0 to 2 to 1 and months 3 to 5 to 2, so month 11 gives 4.
        return month / 3 + 1;
    }
}
