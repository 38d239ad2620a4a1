/*
 * A BoxLayout panel that settings dialogs fill with labels, buttons, boxes and number fields. Each
 * add method builds its control, left-aligns it through place, adds it and returns it so the
 * caller can keep it or wire it up. The preferred and maximum sizes are both the size given, so a
 * BoxLayout parent will not stretch the panel.
 */
package com.brabeza.printing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a settings dialog that lays its controls across (axis 0) or down (axis 1).
 */
class FormPanel extends JPanel {

    FormPanel(Dimension size, int axis) {
        // Any axis other than 0 lays the controls out downward, not only 1.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setPreferredSize(size);
        setMaximumSize(size);
        // BoxLayout lines children up by their X alignment; everything is left-aligned here so the
        // rows start at the same edge.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    JLabel addLabel(String text) {
        return place(new JLabel(text));
    }

    JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = place(new JRadioButton(text, selected));
        // The action command is the button's text, so a ButtonGroup's selection model gives back
        // the label of the chosen button.
        button.setActionCommand(text);
        return button;
    }

    JCheckBox addCheckBox(String text, boolean selected) {
        return place(new JCheckBox(text, selected));
    }

    JComboBox<String> addComboBox(Vector<String> items, String selected) {
        JComboBox<String> box = place(new JComboBox<String>(items));
        // A non-editable JComboBox ignores a selected value that is not among its items, and then
        // keeps its first item selected.
        box.setSelectedItem(selected);
        return box;
    }

    NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = place(new NumberField(min, max, columns));
        // setText passes through the field's document filter, so text that is not a number up to
        // max leaves the new field empty.
        field.setText(text);
        return field;
    }

    JLabel addIconLabel(String text, ImageIcon icon) {
        return place(new JLabel(text, icon, JLabel.LEFT));
    }

    void addComponent(Component component) {
        // add skips place, so these components keep their own alignment.
        add(component);
    }

    void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    private <T extends JComponent> T place(T component) {
        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        super.add(component);
        return component;
    }
}
