/*
 * Scans the rows in view order and builds one lower-case text per task from its name and, when
 * flags is non-zero, every defined column's value. It keeps the tasks whose text contains every
 * query word, in display order.
 */
package com.brabeza.spv;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.ColumnDefs;
import com.brabeza.FilterState;
import com.brabeza.printing.ParentModel;

/**
 * Finds the shown tasks whose names, or all of whose fields, hold every word of a query.
 */
public class SearchIndex {

    public Vector<FilterState> search(String query, int flags, DateFormat dateFormat, ParentModel view) {
        // Words come from splitting on whitespace, so an empty or blank query matches every task.
        String[] words = query.toLowerCase().split("\\s+");
        Vector<FilterState> results = new Vector<FilterState>();
        for (int row = 0; row < view.getRowCount(); row++) {
            FilterState task = view.getState(view.viewToModel(row));
            StringBuilder text = new StringBuilder(task.get(FilterState.NAME).toString());
            for (int column = 0; flags != 0 && column < ColumnDefs.size(); column++) {
                Object value = task.get(ColumnDefs.get(column).getField());
                // Tabs join the fields, and since query words never hold whitespace, a word cannot
                // match across two fields; dates use the given format so they match as the user
                // sees them.
                text.append('\t').append(value instanceof Date ? dateFormat.format((Date) value) : String.valueOf(value));
            }
            String found = text.toString().toLowerCase();
            boolean all = true;
            for (String word : words) {
                all &= found.contains(word);
            }
            if (all) {
                results.add(task);
            }
        }
        return results;
    }
}
