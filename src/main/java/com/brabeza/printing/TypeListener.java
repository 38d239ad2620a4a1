/*
 * Makes the type box's status listener, bound to the type column and the task state's type field,
 * and passes allChoice through unchanged.
 */
package com.brabeza.printing;

/**
 * A choice in the type box of the filter toolbar: the tasks of that type.
 */
class TypeListener extends StatusListener {

    TypeListener(FilterPanel panel, String allChoice) {
        super(panel, allChoice, FilterColumn.TYPE, com.brabeza.FilterState.TYPE);
    }
}
