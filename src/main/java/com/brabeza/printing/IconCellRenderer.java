/*
 * One label is reused for every row of the icon list; each call sets the icon, text and colours
 * for the value, then returns the label itself.
 */
package com.brabeza.printing;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an annotation icon with its name in the icon list.
 */
class IconCellRenderer extends JLabel implements ListCellRenderer<Object> {

    IconCellRenderer() {
        // Without opacity the label paints no background, and the selection colour would not show.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // A null entry gives an empty name, which is still passed to getIcon.
        String name = value == null ? "" : value.toString();
        setIcon(AnnotationEditDialog.getIcon(name));
        setText(name);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
