/*
 * PeriodFilter.matches switches on these, and any operator it does not name, namely WITHIN, falls
 * to its two-bound default.
 */
package com.brabeza;

/**
 * How a criterion compares a task's field with its values.
 */
public enum FilterOperator {
    IS_ANY_VALUE,
    EQUALS,
    // one of the comma-separated names of the field
    CONTAINS,
    BEFORE,
    AFTER,
    WITHIN
}
