/*
 * Presents the items of a ListHolder as a five-column table. The columns are a Boolean selection
 * checkbox backed by the holder's selected array, the outline number, the name indented by group
 * level, and the formatted start and finish dates. Editing the checkbox column updates the
 * selected array, notifies listeners, resets the holder's active value and saves it through
 * Preferences.
 */
package com.brabeza.printing;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.FilterState;
import com.brabeza.spv.DateFormatter;

public class RecordTableModel extends AbstractTableModel{
    final ListHolder owner;

    public RecordTableModel(ListHolder listHolder) {
        owner = listHolder;
    }

    public int getRowCount() {
        // The row count follows the holder's item list. The selected array must be at least this
        // long, or column 0 throws ArrayIndexOutOfBoundsException.
        return ListHolder.getItems(owner).size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Object getValueAt(int row, int column) {

        switch (column) {
            // Select
            case 0:
                return owner.selected[row];

            case 1:
                return ListHolder.getItems(owner).get(row).get(FilterState.OUTLINE_NUMBER) + separator;

            case 2: {
                FilterState task = ListHolder.getItems(owner).get(row);
                // LEVEL is unboxed from an Integer, so a null level throws. Level 0 adds no
                // indent, while level 2 appends the separator four times before the name.
                int groupLevel = (Integer) task.get(FilterState.LEVEL);
                StringBuffer buffer = new StringBuffer();

                // Indent by the group level
                for (int i = 0; i < groupLevel; i++) {
                    buffer.append(separator).append(separator);
                    if (Preferences.stop) {
                        // When Preferences.stop is set, only the indent built so far is returned,
                        // without the name.
                        return buffer;
                    }
                }
                buffer.append(task.get(FilterState.NAME).toString());

                return buffer;
            }
            case 3:
                return DateFormatter.format((Date) ListHolder.getItems(owner).get(row).get(FilterState.START));

            case 4:
                return DateFormatter.format((Date) ListHolder.getItems(owner).get(row).get(FilterState.FINISH));

            // Other
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            owner.selected[row] = ((Boolean) value);
            fireTableCellUpdated(row, column);
            // setActive is called with the holder's current active value before that value is
            // saved with false as the second argument.
            ListHolder.setActive(owner, ListHolder.getActive(owner));
            Preferences.getInstance().save(ListHolder.getActive(owner), false);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            // Reporting Boolean makes JTable render and edit column 0 as a checkbox.
            return Boolean.class;
        } else {
            return super.getColumnClass(column);
        }
    }

    private static final String separator;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with a key picked by its index modulo 5, repeating every
            // five characters.
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 93 : i % 5 == 1 ? 113 : i % 5 == 2 ? 114 : i % 5 == 3 ? 106 : 69));
        }
        separator = new String(chars).intern();
    }
}
