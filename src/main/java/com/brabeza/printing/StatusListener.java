/*
 * Turns a choice in one of the filter toolbar's boxes into criteria for its column, then asks the
 * panel's FilterListener to refilter. The all-choice, or no choice, clears the column's criteria;
 * any other choice goes to apply, which subclasses override. Events during a panel refresh or an
 * application load are ignored, so changes made by code don't refilter.
 */
package com.brabeza.printing;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterOperator;
import com.brabeza.PeriodFilter;

/**
 * A choice in the status box of the filter toolbar: the tasks of that status; the all-choice, every task.
 * The other boxes' listeners differ only in the criteria they set.
 */
class StatusListener extends AbstractAction {
    final FilterPanel panel;
    private final String allChoice;
    final FilterColumn column;
    /**
     * The FilterState field that the equality criterion tests.
     */
    private final int field;

    StatusListener(FilterPanel panel, String allChoice) {
        this(panel, allChoice, FilterColumn.STATUS, com.brabeza.FilterState.STATUS);
    }

    StatusListener(FilterPanel panel, String allChoice, FilterColumn column, int field) {
        this.panel = panel;
        this.allChoice = allChoice;
        this.column = column;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterPanel.isRefreshing(panel) || FilterPanel.isAppLoaded(panel)) {
            return;
        }
        Object choice = ((JComboBox<?>) e.getSource()).getSelectedItem();
        if (choice == null || choice.equals(allChoice)) {
            // Null criteria remove this column's filter.
            FilterPanel.updateColumn(panel, column, null);
        } else {
            apply(choice.toString());
        }
        // Runs after every handled choice, with true as the local flag.
        FilterPanel.getListener(panel).onFilterChanged(true, panel);
    }

    /**
     * Sets the column's criteria for a choice other than the all-choice.
     */
    void apply(String choice) {
        FilterPanel.updateColumn(panel, column, equalTo(field, choice));
    }

    static LinkedList<PeriodFilter> equalTo(int field, Object value) {
        // A mutable one-element list holding one EQUALS criterion on the field.
        return new LinkedList<PeriodFilter>(Arrays.asList(new PeriodFilter(field, FilterOperator.EQUALS, value, null, true)));
    }
}
