/*
 * Opens a dialog listing the current view's tasks, each checked when its id is in the set that
 * Preferences loads. selected holds one Boolean per task, in task order, and RecordTableModel
 * reads and edits it. getActive turns it back into sorted ids. The static accessors take the
 * holder as an argument so other classes can reach its state.
 */
package com.brabeza.printing;

import java.awt.Frame;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.brabeza.FilterState;

/**
 * The task chooser: the project's tasks with a check box each. The ids of the checked tasks are
 * the active set, which Preferences keeps for the next start.
 */
class ListHolder extends JDialog {
    /**
     * Same length and order as items: entry i is task i's check box.
     */
    final Boolean[] selected;
    private final List<FilterState> items;
    private Set<Integer> active;

    ListHolder(Frame owner) {
        super(owner, "Choose tasks");
        // A later project load replaces the model's list rather than this one, so the dialog keeps
        // the tasks it opened with.
        items = SPVFrame.getCurrentView().getTasks();
        active = Preferences.getInstance().load();
        selected = new Boolean[items.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = active.contains(items.get(i).getId());
        }
        // Only the check boxes can be changed
        JTable table = new JTable(new RecordTableModel(this)) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Uses the model index, so the check column stays editable even after the user
                // drags it to another position.
                return convertColumnIndexToModel(column) == 0;
            }
        };
        // Header texts are set by view index and override the model's names; the model needs at
        // least five columns, or getColumn throws.
        String[] headings = { "", "Outline", "Name", "Start", "Finish" };
        for (int column = 0; column < headings.length; column++) {
            table.getColumnModel().getColumn(column).setHeaderValue(headings[column]);
        }
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        add(new JScrollPane(table));
        setSize(600, 400);
        setLocationRelativeTo(owner);
    }

    static List<FilterState> getItems(ListHolder holder) {
        return holder.items;
    }

    /**
     * The ids of the checked tasks.
     */
    static Set<Integer> getActive(ListHolder holder) {
        // A TreeSet keeps the ids sorted and drops duplicates.
        Set<Integer> ids = new TreeSet<Integer>();
        for (int i = 0; i < holder.selected.length; i++) {
            if (holder.selected[i]) {
                ids.add(holder.items.get(i).getId());
            }
        }
        return ids;
    }

    static void setActive(ListHolder holder, Set<Integer> ids) {
        // Replaces only the reference; selected is not recomputed, so the check boxes do not
        // change.
        holder.active = ids;
    }
}
