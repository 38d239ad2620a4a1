/*
 * Opens a frame on a sample project, drives the filter toolbar and checks the rows the table then
 * shows. It also checks that a level change reaches a separately started filter server along with
 * the session id, and checks CalendarUtil's date rules. shown reads the given field of each
 * displayed row through the current view's view-to-model mapping.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import com.brabeza.FilterState;

public class FilterTest {

    private static List<Object> items(JComboBox<?> box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    // The given field of each task the table shows
    private static List<Object> shown(SPVFrame frame, int field) {
        ParentModel view = SPVFrame.getCurrentView();
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < Ui.find(frame, JTable.class).getRowCount(); row++) {
            values.add(view.getState(view.viewToModel(row)).get(field));
        }
        return values;
    }

    @Test
    public void theLevelBoxListsTheLevelsAndShowsOnlyTheChosenOne() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        JComboBox<?> levels = Ui.find(frame, FilterPanel.class).getLevelBox();
        // Two blank entries come before levels 1 to 3.
        assertEquals("[, , 1, 2, 3]", items(levels).toString());
        Ui.run(() -> levels.setSelectedItem("2"));
        // Level 2 leaves nine rows, all at level 2; index 0 brings back all thirty.
        assertEquals(Collections.nCopies(9, 2), shown(frame, FilterState.LEVEL));
        Ui.run(() -> levels.setSelectedIndex(0));
        assertEquals(30, shown(frame, FilterState.LEVEL).size());
        // Opening a project again starts it unfiltered
        Ui.run(() -> levels.setSelectedItem("3"));
        // refresh after choosing level 3 must clear the filter: all thirty rows show and every
        // toolbar value is blank.
        Ui.run(frame::refresh);
        assertEquals(30, shown(frame, FilterState.LEVEL).size());
        assertEquals("[, , , , ]", Ui.find(frame, FilterPanel.class).getValues().toString());
        Ui.run(frame::dispose);
    }

    @Test
    public void theResourceBoxShowsTheTasksOfAResourceOrOfAGroup() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        JComboBox<?> resources = Ui.find(frame, FilterPanel.class).getResourceBox();
        // Groups follow the resources, each with a leading space, and are selected with that
        // space.
        assertEquals("[, Alice, Bob, Carol, Dan,  Build,  Design]", items(resources).toString());
        Ui.run(() -> resources.setSelectedItem("Carol"));
        assertEquals(Collections.nCopies(7, "Carol"), shown(frame, FilterState.RESOURCES));
        Ui.run(() -> resources.setSelectedItem(" Design"));
        // A group selects its members' tasks: sixteen rows whose resources take only two distinct
        // values.
        assertEquals(16, shown(frame, FilterState.RESOURCES).size());
        assertEquals("[Alice, Bob]", new java.util.TreeSet<Object>(shown(frame, FilterState.RESOURCES)).toString());
        Ui.run(() -> resources.setSelectedIndex(0));
        assertEquals(30, shown(frame, FilterState.RESOURCES).size());
        Ui.run(frame::dispose);
    }

    @Test
    public void aFilterChangeReachesTheServerWithTheSession() throws Exception {
        File out = File.createTempFile("server", ".log");
        // Runs the server as a Java source-file program with a port property of 0, merging its
        // output into the log that await polls.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dport=0", "stubs/FilterServer.java")
                .redirectErrorStream(true).redirectOutput(out).start();
        try {
            // "listening on " is 13 characters long, so substring(13) leaves the port, and the
            // server setting points at it before the frame opens.
            AppConfig.serverSetting().setValue("localhost:" + await(out, "listening on ", "").substring(13));
            SPVFrame frame = Ui.open(Ui.sample());
            assertEquals("session S1", await(out, "session ", ""));
            Ui.run(() -> Ui.find(frame, FilterPanel.class).getLevelBox().setSelectedItem("2"));
            // The request line begins with the session id and carries the level criterion between
            // tabs.
            assertTrue(await(out, "request ", "\t8 EQUALS [2]\t").startsWith("request S1\t"));
            Ui.run(frame::dispose);
        } finally {
            // Always stops the server, restores the default server setting and reconnects, so
            // later tests don't talk to this server.
            server.destroy();
            AppConfig.serverSetting().reset();
            ServerConnection.getInstance().connect();
        }
    }

    // The first line the server wrote that starts with the given text and holds the other
    private static String await(File file, String start, String holding) throws Exception {
        // Polls up to 600 rounds of 50 ms, about 30 seconds, rereading the whole log each round.
        for (int i = 0; i < 600; i++) {
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith(start) && line.contains(holding)) {
                    return line;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server wrote no line " + start + ": " + Files.readAllLines(file.toPath()));
    }

    @Test
    public void theDateRulesFindMidnightTheMonthStartAndTheQuarter() {
        Calendar day = new GregorianCalendar(2026, Calendar.MAY, 17, 15, 42, 9);
        day.set(Calendar.MILLISECOND, 500);
        // adjust with false clears the time of day down to the milliseconds; with true it then
        // moves to the first day of the month.
        CalendarUtil.adjust(day, false);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 17).getTime(), day.getTime());
        CalendarUtil.adjust(day, true);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 1).getTime(), day.getTime());

        List<Integer> quarters = new ArrayList<Integer>();
        for (int month = Calendar.JANUARY; month <= Calendar.DECEMBER; month++) {
            quarters.add(CalendarUtil.quarterOf(month));
        }
        // Months map to quarters three at a time, the first three giving 1.
        assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4]", quarters.toString());
    }
}
