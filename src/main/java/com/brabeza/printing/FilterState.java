/*
 * Holds a filter's name, a copy of its column values and a list of tags. The constructor and
 * setValues copy the list they are given, but getValues and getTags return the stored lists, so
 * changes made through them change the filter. isEmpty compares the first five values with
 * FilterPanel's all choices.
 */
package com.brabeza.printing;

import java.util.ArrayList;
import java.util.List;

/**
 * A named filter: the values of the filter toolbar's columns, in FilterColumn order.
 */
public class FilterState {
    private String name;
    private ArrayList<String> values;
    private final List<String> tags = new ArrayList<String>();

    public FilterState(String name, ArrayList<String> values) {
        this.name = name;
        this.values = new ArrayList<String>(values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Whether every value is its column's "all" choice.
     */
    public boolean isEmpty() {
        // Index i of this array must be the same column as index i of values; a list shorter than
        // five throws IndexOutOfBoundsException once the check reaches a missing value.
        String[] all = { FilterPanel.statusAll, FilterPanel.typeAll, FilterPanel.dateAll,
                FilterPanel.levelAll, FilterPanel.resourceAll };
        for (int i = 0; i < all.length; i++) {
            if (!all[i].equals(values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
