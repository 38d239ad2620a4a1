/*
 * Chooses between two patterns for a locale name: toLocale turns the name into a Locale,
 * DateSettings tells which field comes first, and a month-first answer selects secondary while any
 * other answer selects primary.
 */
package com.brabeza.spv;

import com.brabeza.DateSettings;

/**
 * The two patterns of a date format: the primary one puts the day before the month, the secondary
 * one is for the locales that put the month first.
 */
class PatternSet {
    private final String primary;
    private final String secondary;
    private final int id;

    PatternSet(String primary, String secondary, int id) {
        this.primary = primary;
        this.secondary = secondary;
        this.id = id;
    }

    String format(String dateLocale) {
        boolean monthFirst = new DateSettings(DateFormatter.toLocale(dateLocale)).getFormatFirst() == DateSettings.First.MONTH;
        return monthFirst ? secondary : primary;
    }
}
