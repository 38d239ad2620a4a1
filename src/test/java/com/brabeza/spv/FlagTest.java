/*
 * Checks that clicking a task's flag cell flags it, marks the window as changed and logs an undo
 * copy. It also checks that the click does nothing for a task that cannot take a flag or in a
 * read-only file. clickFlag clicks the centre of model column 1 on the event thread, then returns
 * the value the cell shows.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.Test;

import com.brabeza.printing.SPVFrame;
import com.brabeza.printing.Ui;

public class FlagTest {

    private static Object clickFlag(SPVFrame frame, int row) {
        FilterTable table = Ui.find(frame, FilterTable.class);
        Ui.run(() -> {
            Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(1), true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        return table.getValueAt(row, 1);
    }

    @Test
    public void clickingAFlagCellFlagsTheTaskAndLogsAnUndoCopy() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        int copies = UndoLog.get().copies.size();
        assertEquals(Boolean.TRUE, clickFlag(frame, 3));
        // The title's " *" marks the unsaved change, and the logged undo copy is of task 4, the
        // task in row 3.
        assertEquals("sample.spv *", frame.getTitle());
        assertEquals(copies + 1, UndoLog.get().copies.size());
        assertEquals(4, UndoLog.get().copies.getLast().getId());
        Ui.run(frame::dispose);
    }

    @Test
    public void aTaskWithoutKindOrOfAReadOnlyFileKeepsItsFlag() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        // Row 0's task stays unflagged and the title gains no mark.
        assertEquals(Boolean.FALSE, clickFlag(frame, 0));
        assertEquals("sample.spv", frame.getTitle());
        Ui.run(frame::dispose);
        File readOnly = Ui.sample();
        // A fresh copy is made read-only before it is opened; its row 3 then refuses the flag that
        // the first test could set.
        readOnly.setWritable(false);
        frame = Ui.open(readOnly);
        assertEquals(Boolean.FALSE, clickFlag(frame, 3));
        assertEquals("sample.spv", frame.getTitle());
        Ui.run(frame::dispose);
    }
}
