package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import com.brabeza.printing.SPVFrame;

public class FlagTest {

    private static SPVFrame frame;
    private static FilterTable table;

    private static void open(boolean readOnly) throws Exception {
        File copy = new File(Files.createTempDirectory("project").toFile(), "sample.spv");
        Files.copy(new File("src/test/resources/sample.spv").toPath(), copy.toPath());
        copy.setWritable(!readOnly);
        SwingUtilities.invokeAndWait(() -> {
            frame = new SPVFrame();
            SPVFrame.setCurrentPath(frame.resolveFile(copy.getPath()));
            frame.refresh();
            frame.setVisible(true);
            for (TableModelListener listener : SPVFrame.getCurrentView().getTableModelListeners()) {
                table = listener instanceof FilterTable ? (FilterTable) listener : table;
            }
        });
    }

    private static Object clickFlag(int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(1), true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        return table.getValueAt(row, 1);
    }

    @Test
    public void clickingAFlagCellFlagsTheTaskAndLogsAnUndoCopy() throws Exception {
        open(false);
        int copies = UndoLog.get().copies.size();
        assertEquals(Boolean.TRUE, clickFlag(3));
        assertEquals("sample.spv *", frame.getTitle());
        assertEquals(copies + 1, UndoLog.get().copies.size());
        assertEquals(4, UndoLog.get().copies.getLast().getId());
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void aTaskWithoutKindOrOfAReadOnlyFileKeepsItsFlag() throws Exception {
        open(false);
        assertEquals(Boolean.FALSE, clickFlag(0));
        assertEquals("sample.spv", frame.getTitle());
        SwingUtilities.invokeAndWait(frame::dispose);
        open(true);
        assertEquals(Boolean.FALSE, clickFlag(3));
        assertEquals("sample.spv", frame.getTitle());
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
