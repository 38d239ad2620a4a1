/*
 * Shares StatusListener's handling of the box and of the all-choice. It builds the resource
 * column's criteria from FilterPanel.parseFilter on the choice text, not from one equality test.
 */
package com.brabeza.printing;

/**
 * A choice in the resource box of the filter toolbar: the tasks assigned to that resource, or to
 * a resource of that group.
 */
class ResourceListener extends StatusListener {

    ResourceListener(FilterPanel panel) {
        super(panel, FilterPanel.resourceAll, FilterColumn.RESOURCE, com.brabeza.FilterState.RESOURCES);
    }

    @Override
    void apply(String choice) {
        FilterPanel.updateColumn(panel, column, FilterPanel.parseFilter(panel, choice));
    }
}
