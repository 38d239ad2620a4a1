/*
 * Builds on StatusListener with the DATE column and the START field; apply does not read the
 * choice and calls selectDate with an empty text and null.
 */
package com.brabeza.printing;

/**
 * A choice in the date box of the filter toolbar: the tasks of that span of dates.
 */
class DateListener extends StatusListener {

    DateListener(FilterPanel panel, String allChoice) {
        super(panel, allChoice, FilterColumn.DATE, com.brabeza.FilterState.START);
    }

    @Override
    void apply(String choice) {
        panel.selectDate("", null);
    }
}
