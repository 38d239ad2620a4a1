/*
 * Tests the main window on a project file. They check the task table's values, cells that jump to
 * a task, show notes or open a link, and an export that opens again unchanged. They also check
 * ticks that outlast a new ListHolder, files refused with a message while the loaded project
 * stays, and a number field's range. Every test works on a fresh copy from Ui.sample. Clicks are
 * real mouse events sent to the table's cells, and message boxes are read from Ui.messages.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import com.brabeza.ColumnDefs;
import com.brabeza.ExportException;
import com.brabeza.FilterState;
import com.brabeza.spv.DateFormatter;
import com.brabeza.spv.FilterTable;

public class ProjectTest {

    /**
     * Maps a FilterState field number to its model column by searching ColumnDefs, and fails the
     * test if no column holds that field.
     */
    static int column(int field) {
        for (int c = 0; c < ColumnDefs.size(); c++) {
            if (ColumnDefs.get(c).getField() == field) {
                return c;
            }
        }
        throw new AssertionError("no column " + field);
    }

    private static void click(SPVFrame frame, int row, int field) {
        FilterTable table = Ui.find(frame, FilterTable.class);
        Ui.run(() -> {
            // The model column is turned into its view index, since the view may order columns
            // differently; the click lands at the cell's centre.
            Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(column(field)), true);
            // A single left click with no modifiers, sent straight to the table on the event
            // thread.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Copies every cell in view order, so two tables can be compared whole.
     */
    private static Object[][] values(JTable table) {
        Object[][] values = new Object[table.getRowCount()][table.getColumnCount()];
        for (int r = 0; r < values.length; r++) {
            for (int c = 0; c < values[r].length; c++) {
                values[r][c] = table.getValueAt(r, c);
            }
        }
        return values;
    }

    @Test
    public void theTableShowsTheTasksOfTheProject() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        JTable table = Ui.find(frame, FilterTable.class);
        assertEquals("sample.spv", frame.getTitle());
        assertEquals(30, table.getRowCount());
        assertEquals("Budget", table.getValueAt(2, column(FilterState.NAME)));
        // The expected text is the task's stored date put through DateFormatter, so the check
        // holds whatever date format is set.
        Date start = (Date) SPVFrame.getCurrentView().getState(2).get(FilterState.START);
        assertEquals(DateFormatter.format(start), table.getValueAt(2, column(FilterState.START)));
        Ui.run(frame::dispose);
    }

    @Test
    public void dateAndNotesCellsShowTheirTasks() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        JTable table = Ui.find(frame, FilterTable.class);
        // Scope finishes on the day Budget starts
        click(frame, 1, FilterState.FINISH);
        // Clicking the date selects the row of the task it links to, here row 2.
        assertArrayEquals(new int[] {2}, table.getSelectedRows());

        JTextArea notes = Ui.find(frame, JTextArea.class);
        click(frame, 3, FilterState.NOTES);
        assertEquals("Notes of review scope", notes.getText());
        click(frame, 2, FilterState.NOTES);
        assertEquals("Notes of review scope", notes.getText());
        Ui.run(frame::dispose);
    }

    @Test
    public void aHyperlinkCellOpensItsAddressWithTheSubAddress() throws Exception {
        // XDG_OPEN_LOG must name a file that grows each time an address is opened; its current
        // length marks where the new output will start.
        File log = new File(System.getenv("XDG_OPEN_LOG"));
        long before = log.length();
        SPVFrame frame = Ui.open(Ui.sample());
        click(frame, 5, FilterState.HYPERLINK);
        // Waits up to 100 × 50 ms, five seconds, for the log to grow.
        for (int wait = 0; wait < 100 && log.length() == before; wait++) {
            Thread.sleep(50);
        }
        // Only the text written after the earlier length is checked; the expected line ends with
        // the sub-address after the #.
        String added = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).substring((int) before);
        assertTrue(added, added.startsWith("https://example.org/tasks#t6\n"));
        Ui.run(frame::dispose);
    }

    @Test
    public void anExportOpensAgainWithItsTasksAndFlags() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        // Flagging task 4 shows in row 3 at column 1, the flag column.
        SPVFrame.getCurrentView().setFlag(4, true);
        Object[][] shown = values(Ui.find(frame, FilterTable.class));
        assertEquals(Boolean.TRUE, shown[3][1]);
        File export = new File(Files.createTempDirectory("export").toFile(), "export.spv");
        SPVFrame.getCurrentView().exportTo(export.getPath());
        Ui.run(frame::dispose);

        SPVFrame again = Ui.open(export);
        // The reopened export must show the same cell values, flags included.
        assertArrayEquals(shown, values(Ui.find(again, FilterTable.class)));
        try {
            // Exporting into a folder that does not exist must raise ExportException.
            SPVFrame.getCurrentView().exportTo(new File(export.getParentFile(), "none/export.spv").getPath());
            fail("exported into a missing folder");
        } catch (ExportException expected) {
        }
        Ui.run(again::dispose);
    }

    @Test
    public void aTickedTaskIsStillChosenAfterARestart() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        ListHolder[] holder = new ListHolder[1];
        // ListHolder is built on the event thread; the one-element array lets the lambda hand it
        // back.
        Ui.run(() -> holder[0] = new ListHolder(frame));
        JTable table = Ui.find(holder[0], JTable.class);
        assertEquals(30, table.getRowCount());
        assertEquals(DateFormatter.format((Date) SPVFrame.getCurrentView().getState(4).get(FilterState.FINISH)),
                table.getValueAt(4, 4));
        // Column 0 is an editable tick box and column 4 the finish date.
        assertTrue(table.isCellEditable(4, 0));
        Ui.run(() -> table.setValueAt(true, 4, 0));

        // Building a new ListHolder stands for a restart: the tick must survive it, and later so
        // must the untick.
        Ui.run(() -> holder[0] = new ListHolder(frame));
        JTable restarted = Ui.find(holder[0], JTable.class);
        assertEquals(Boolean.TRUE, restarted.getValueAt(4, 0));
        assertEquals(Boolean.FALSE, restarted.getValueAt(3, 0));
        Ui.run(() -> restarted.setValueAt(false, 4, 0));
        Ui.run(() -> holder[0] = new ListHolder(frame));
        assertEquals(Boolean.FALSE, Ui.find(holder[0], JTable.class).getValueAt(4, 0));
        Ui.run(frame::dispose);
    }

    @Test
    public void aBadFileIsRefusedAndTheOpenProjectStays() throws Exception {
        File sample = Ui.sample();
        SPVFrame frame = Ui.open(sample);
        // Each pair is the file's text and a fragment its error message must contain. The cases
        // are a header that is not field numbers, an unknown field number, a value that is not
        // valid for field 2, a date that does not exist, and an empty file.
        String[][] files = {
            {"Name\tStart\nPlan\t2026-01-05\n", "not a project file"},
            {"1\t99\nPlan\tx\n", "unknown field 99"},
            {"1\t2\nPlan\tsoon\n", "line 2: bad value 'soon' of field 2"},
            {"1\t3\nPlan\t2026-02-30\n", "line 2: bad value '2026-02-30' of field 3"},
            {"", "the file is empty"},
        };
        for (String[] file : files) {
            File bad = new File(sample.getParentFile(), "bad.spv");
            Files.write(bad.toPath(), file[0].getBytes(StandardCharsets.UTF_8));
            Ui.run(() -> {
                SPVFrame.setCurrentPath(frame.resolveFile(bad.getPath()));
                frame.refresh();
            });
            // Ui's closer recorded the message box before Ui.run returned, so the last message
            // belongs to this file.
            String shown = Ui.messages.get(Ui.messages.size() - 1);
            assertTrue(shown, shown.contains(file[1]));
            // After each refusal the earlier project stays selected, with its 30 rows.
            assertEquals(sample.getPath(), SPVFrame.getSelectedPath());
            assertEquals(30, Ui.find(frame, FilterTable.class).getRowCount());
        }
        int shown = Ui.messages.size();
        // A missing file gives null and a message naming it; messages.get(shown) is the first
        // message added after the count was taken.
        assertNull(frame.resolveFile(new File(sample.getParentFile(), "missing.spv").getPath()));
        assertTrue(Ui.messages.get(shown).contains("missing.spv"));
        Ui.run(frame::dispose);
    }

    @Test
    public void aNumberFieldKeepsToItsRange() {
        // As the checks show, the field starts at 5 with a range of 2 to 99.
        NumberField field = new FormPanel(new Dimension(200, 30), 0).addNumberField("5", 2, 99, 3);
        // Text that is not a number, or that is over the range, is refused as it is set, and the
        // old text stays.
        field.setText("5a");
        assertEquals("5", field.getText());
        field.setText("500");
        assertEquals("5", field.getText());
        assertTrue(field.getInputVerifier().verify(field));
        // 1 is below the range but is accepted as text; only the verifier rejects it.
        field.setText("1");
        assertEquals("1", field.getText());
        assertFalse(field.getInputVerifier().verify(field));
    }
}
