/*
 * Holds only the filter toolbar panel it was built for.
 */
package com.brabeza.printing;

/**
 * Belongs to the boxes of a filter toolbar.
 */
class DropdownHelper {
    final FilterPanel panel;

    DropdownHelper(FilterPanel panel) {
        this.panel = panel;
    }
}
