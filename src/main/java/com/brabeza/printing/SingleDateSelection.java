/*
 * Asks through DateSelection.ask and keeps the outcome in static fields, which getResult and
 * getDate read afterwards. Each call overwrites the previous answer.
 */
package com.brabeza.printing;

import java.awt.Frame;
import java.util.Date;

/**
 * A small modal dialog asking for one date; the result is 1 after OK, else 2.
 */
class SingleDateSelection {
    private static int result = 2;
    private static Date date = null;

    /**
     * Asks for a value of the type, of which a date (DateType.DATE) is the one asked here.
     */
    static void show(Frame owner, DateType type) {
        Date[] dates = DateSelection.ask(owner, "Date");
        // No dates back means cancelled: result 2 and a null date; otherwise the first date is
        // kept.
        result = dates == null ? 2 : 1;
        date = dates == null ? null : dates[0];
    }

    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}
