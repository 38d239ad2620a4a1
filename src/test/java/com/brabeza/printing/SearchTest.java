/*
 * Drives the main window's search panel and checks which tasks the table then selects. search
 * types the query and clicks every button in the panel on the event thread. selectedNames maps
 * each selected view row through viewToModel to its task's name.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class SearchTest {

    private static void search(String query) {
        Ui.run(() -> {
            Ui.find(SPVFrame.getSearchPanel(), JTextField.class).setText(query);
            // Every button in the panel is clicked, so the panel is expected to hold only the
            // search button.
            for (Component part : SPVFrame.getSearchPanel().getComponents()) {
                if (part instanceof JButton) {
                    ((JButton) part).doClick();
                }
            }
        });
    }

    private static List<Object> selectedNames(SPVFrame frame) {
        JTable table = Ui.find(frame, JTable.class);
        List<Object> names = new ArrayList<Object>();
        for (int row : table.getSelectedRows()) {
            // View rows are mapped to model rows first, since view and model order can differ.
            names.add(SPVFrame.getCurrentView().getState(SPVFrame.getCurrentView().viewToModel(row)).get(com.brabeza.FilterState.NAME));
        }
        return names;
    }

    @Test
    public void aSearchSelectsTheTasksWhoseNamesHoldTheWord() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        search("review");
        // The lower-case query matches names that begin with a capital, so matching ignores case.
        assertEquals("[Review scope, Review layouts, Review build]", selectedNames(frame).toString());
        Ui.run(frame::dispose);
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndAnEmptyOneDoesNothing() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        int messages = Ui.messages.size();
        search("nowhere");
        assertEquals(messages + 1, Ui.messages.size());
        assertEquals(0, selectedNames(frame).size());
        // An empty query shows no message and selects nothing.
        search("");
        assertEquals(messages + 1, Ui.messages.size());
        assertEquals(0, selectedNames(frame).size());
        Ui.run(frame::dispose);
    }
}
