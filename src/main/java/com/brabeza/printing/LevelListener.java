/*
 * A level choice is read as an integer and handed to updateColumn as an equality test on the LEVEL
 * field; the all choice is FilterPanel.levelAll.
 */
package com.brabeza.printing;

/**
 * A choice in the level box of the filter toolbar: the tasks of that outline level.
 */
class LevelListener extends StatusListener {

    LevelListener(FilterPanel panel) {
        super(panel, FilterPanel.levelAll, FilterColumn.LEVEL, com.brabeza.FilterState.LEVEL);
    }

    @Override
    void apply(String choice) {
        FilterPanel.updateColumn(panel, column, equalTo(com.brabeza.FilterState.LEVEL, Integer.valueOf(choice)));
    }
}
