/*
 * Maps each DateSettings.First ordinal to a small int so a switch can branch on it; any other
 * constant maps to 0.
 */
package com.brabeza.printing;

import com.brabeza.DateSettings;

/**
 * The date order case of each DateSettings.First: 1 day first, 2 month first, 3 year first.
 */
class FormatOrderSwitch {
    static final int[] mapping = new int[DateSettings.First.values().length];

    static {
        mapping[DateSettings.First.DAY.ordinal()] = 1;
        mapping[DateSettings.First.MONTH.ordinal()] = 2;
        mapping[DateSettings.First.YEAR.ordinal()] = 3;
    }
}
