/*
 * Maps each DateType ordinal to a click action code in a static array; a type given no code keeps
 * the array's default of 0.
 */
package com.brabeza.spv;

import com.brabeza.printing.DateType;

/**
 * The click action of each column type: 1 annotation, 2 notes, 3 date, 4 hyperlink, 0 none.
 */
class SwitchMap {
    static final int[] ordinals = new int[DateType.values().length];

    static {
        ordinals[DateType.ANNOTATION.ordinal()] = 1;
        ordinals[DateType.NOTES.ordinal()] = 2;
        ordinals[DateType.DATE.ordinal()] = 3;
        ordinals[DateType.HYPERLINK.ordinal()] = 4;
    }
}
