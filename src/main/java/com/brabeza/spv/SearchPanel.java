/*
 * Lays out the search bar from the left and shares one SearchAction between the text field's Enter
 * key and the button, so both start the same search; the scope box starts on its first entry.
 */
package com.brabeza.spv;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brabeza.printing.SPVFrame;

/**
 * The search bar: the words to find, where to find them, and the search button.
 */
public class SearchPanel extends JPanel {
    final JTextField searchField = new JTextField(20);
    // 0: the task names, 1: all fields
    final JComboBox<String> resultCombo = new JComboBox<String>(new String[] { "Names", "All fields" });

    public SearchPanel(SPVFrame frame) {
        super(new FlowLayout(FlowLayout.LEFT));
        SearchAction action = new SearchAction(frame, "Search", null);
        searchField.addActionListener(action);
        add(new JLabel("Find"));
        add(searchField);
        add(resultCombo);
        add(new JButton(action));
    }
}
