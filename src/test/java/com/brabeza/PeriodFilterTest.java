/*
 * Tests PeriodFilter: the date-range builders between, overlapping, containing and onDate, the
 * text round trip through AppSettings.format and PeriodFilter.parse, and how a bare name parses
 * into a resource or group criterion. Each builder returns a list of criteria, and passes treats a
 * list as met only when every criterion matches the task.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.junit.Test;

public class PeriodFilterTest {

    /**
     * One settings object, with no tasks and the root locale, serves every format and parse call.
     */
    private static final AppSettings SETTINGS = new AppSettings(new ArrayList<FilterState>(), Locale.ROOT);

    private static Date day(String text) throws Exception {
        // Texts of ten characters or fewer get midnight appended, so date-only and date-time texts
        // parse with one pattern in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.length() > 10 ? text : text + " 00:00");
    }

    private static FilterState task(String start, String finish) throws Exception {
        FilterState task = new FilterState(1);
        task.set(FilterState.START, day(start));
        task.set(FilterState.FINISH, day(finish));
        return task;
    }

    private static boolean passes(LinkedList<PeriodFilter> criteria, FilterState task) {
        for (PeriodFilter criterion : criteria) {
            if (!criterion.matches(task)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void betweenKeepsOrLeavesOutItsBounds() throws Exception {
        FilterState onTheBounds = task("2026-03-01", "2026-03-31");
        // With true the bounds count as inside, so a task lying exactly on them passes; with false
        // it fails, while a period one day wider on each side passes.
        assertTrue(passes(PeriodFilter.between(day("2026-03-01"), day("2026-03-31"), true), onTheBounds));
        assertFalse(passes(PeriodFilter.between(day("2026-03-01"), day("2026-03-31"), false), onTheBounds));
        assertTrue(passes(PeriodFilter.between(day("2026-02-28"), day("2026-04-01"), false), onTheBounds));
        assertFalse(passes(PeriodFilter.between(day("2026-03-02"), day("2026-04-01"), true), onTheBounds));
    }

    @Test
    public void overlappingTakesATaskPartlyInThePeriodAndContainingOnlyOneCoveringIt() throws Exception {
        FilterState march = task("2026-03-01", "2026-03-31");
        // Overlap needs a shared day: a period starting on the task's last day counts, but one
        // starting the next day or ending before the task starts does not.
        assertTrue(passes(PeriodFilter.overlapping(day("2026-03-31"), day("2026-04-30")), march));
        assertFalse(passes(PeriodFilter.overlapping(day("2026-04-01"), day("2026-04-30")), march));
        assertFalse(passes(PeriodFilter.overlapping(day("2026-02-01"), day("2026-02-28")), march));
        // containing needs the task to cover the whole period; a period running past either end
        // fails.
        assertTrue(passes(PeriodFilter.containing(day("2026-03-10"), day("2026-03-20")), march));
        assertFalse(passes(PeriodFilter.containing(day("2026-03-10"), day("2026-04-20")), march));
        assertFalse(passes(PeriodFilter.containing(day("2026-02-10"), day("2026-03-20")), march));
    }

    @Test
    public void aSingleDateTakesTheTasksUnderWayThatDay() throws Exception {
        // The time of day is ignored: any task under way that day passes, even one starting late
        // that evening, while tasks ending the day before or starting the day after fail.
        LinkedList<PeriodFilter> tenth = PeriodFilter.onDate(day("2026-03-10 14:30"));
        assertTrue(passes(tenth, task("2026-03-10", "2026-03-10")));
        assertTrue(passes(tenth, task("2026-03-01", "2026-03-10")));
        assertTrue(passes(tenth, task("2026-03-10 23:00", "2026-03-12")));
        assertFalse(passes(tenth, task("2026-03-01", "2026-03-09")));
        assertFalse(passes(tenth, task("2026-03-11", "2026-03-12")));
    }

    @Test
    public void parseReadsBackWhatFormatWrites() throws Exception {
        LinkedList<PeriodFilter> criteria = PeriodFilter.between(day("2026-03-01"), day("2026-03-31 12:00"), false);
        criteria.add(new PeriodFilter(FilterState.LEVEL, FilterOperator.EQUALS, 2, null, true));
        criteria.add(new PeriodFilter(0, FilterOperator.IS_ANY_VALUE, null, null, true));
        // The expected text has no entry for the field 0 IS_ANY_VALUE criterion, so format leaves
        // it out; between adds two WITHIN criteria with the same bounds.
        String text = SETTINGS.format(criteria);
        assertEquals("2 WITHIN (2026-03-01 00:00:00 .. 2026-03-31 12:00:00) & 3 WITHIN (2026-03-01 00:00:00 .. "
                + "2026-03-31 12:00:00) & 8 EQUALS [2]", text);
        LinkedList<PeriodFilter> read = PeriodFilter.parse(text, false, SETTINGS);
        // Formatting the parsed list must give the same text back.
        assertEquals(text, SETTINGS.format(read));

        FilterState task = task("2026-03-02", "2026-03-31 11:00");
        task.set(FilterState.LEVEL, 2);
        // Start and finish lie inside the bounds, so only the level decides the result.
        assertTrue(passes(read, task));
        task.set(FilterState.LEVEL, 3);
        assertFalse(passes(read, task));
        // An empty text parses to no criteria.
        assertEquals(0, PeriodFilter.parse("", false, SETTINGS).size());
    }

    @Test
    public void aBareNameMeansAResourceOrWithGroupAGroup() throws Exception {
        FilterState task = task("2026-03-01", "2026-03-02");
        task.set(FilterState.RESOURCES, "Alice, Bob");
        task.set(FilterState.RESOURCE_GROUP, "Design");
        // Without the group flag, a name must equal a whole entry of the comma-separated
        // resources, so a prefix fails and the group name is not found; with the flag, only the
        // group field is searched.
        assertTrue(passes(PeriodFilter.parse("Bob", false, SETTINGS), task));
        assertFalse(passes(PeriodFilter.parse("Bo", false, SETTINGS), task));
        assertFalse(passes(PeriodFilter.parse("Design", false, SETTINGS), task));
        assertTrue(passes(PeriodFilter.parse("Design", true, SETTINGS), task));
        assertFalse(passes(PeriodFilter.parse("Bob", true, SETTINGS), task));
        assertEquals("10 CONTAINS [Bob]", SETTINGS.format(PeriodFilter.parse("Bob", false, SETTINGS)));
        task.set(FilterState.RESOURCES, "R & D");
        // A name holding &, the joiner between criteria in the text, must still survive format and
        // parse.
        String text = SETTINGS.format(PeriodFilter.parse("R & D", false, SETTINGS));
        assertTrue(text, passes(PeriodFilter.parse(text, false, SETTINGS), task));
    }
}
