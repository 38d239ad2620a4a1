/*
 * Each instance tests one task field and supplies the lists of tests behind the toolbar's date
 * ranges and presets. matches reads the field through FilterState.get and applies the operator,
 * comparing dates or levels through Comparable. AppSettings.format writes a list as text through
 * toText, and parse reads it back through AppSettings.readValue. Text that does not read as
 * criteria becomes a single match on a resource or group name. The date factories reduce each
 * range to BEFORE, AFTER or WITHIN tests on start and finish, and dayStart sets the day
 * boundaries.
 */
package com.brabeza;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brabeza.printing.CalendarUtil;

/**
 * A criterion on one field of a task; the factories build the lists of criteria that the filter
 * toolbar sets, all of which a task must pass.
 */
public class PeriodFilter {

    // "field OPERATOR [from]" or "field OPERATOR [from .. to]"; round brackets leave the bounds out
    private static final Pattern TEXT = Pattern.compile("(\\d+) ([A-Z_]+) ([\\[(])(.*?)(?: \\.\\. (.*))?([\\])])");

    private final int field;
    private final FilterOperator operator;
    private final Object from;
    private final Object to;
    /**
     * Applies to both bounds: true lets an equal value pass. It is written as square brackets, and
     * false as round ones.
     */
    private final boolean inclusive;

    public PeriodFilter(int field, FilterOperator operator, Object from, Object to, boolean inclusive) {
        this.field = field;
        this.operator = operator;
        this.from = from;
        this.to = to;
        this.inclusive = inclusive;
    }

    public boolean matches(FilterState task) {
        // For an absent field this is null only for dates; other fields get get's defaults such as
        // "" or 0.
        Object value = task.get(field);
        switch (operator) {
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                // Equality needs from to have the same type that FilterState holds, for example an
                // Integer for LEVEL.
                return from.equals(value);
            case CONTAINS:
                // The field is split on commas, with the spaces around them dropped, and one piece
                // must equal from. So "Ann" matches "Bob, Ann" but not "Anna".
                return Arrays.asList(value.toString().split("\\s*,\\s*")).contains(from);
            case BEFORE:
                // An absent date is null and fails every date operator.
                return value != null && isBefore(value, from);
            case AFTER:
                return value != null && isBefore(from, value);
            default:
                // WITHIN checks both bounds with the same inclusive flag. With inclusive false and
                // from equal to to, nothing passes.
                return value != null && isBefore(from, value) && isBefore(value, to);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private boolean isBefore(Object first, Object second) {
        // The comparison uses the raw Comparable, so both values must be of one comparable type,
        // such as two Dates or two Integers; mixed types throw ClassCastException.
        int order = ((Comparable) first).compareTo(second);
        return order < 0 || (inclusive && order == 0);
    }

    /**
     * The criterion as AppSettings.format writes it.
     */
    String toText(AppSettings settings) {
        StringBuilder text = new StringBuilder();
        // The field number, the enum name that valueOf reads back, and the opening bracket: for
        // example "3 AFTER [" for an inclusive test on FINISH.
        text.append(field).append(' ').append(operator).append(inclusive ? " [" : " (");
        text.append(settings.writeValue(from));
        // The upper bound and " .. " are written only when a second bound exists; single-bound
        // operators leave it null.
        if (to != null) {
            text.append(" .. ").append(settings.writeValue(to));
        }
        return text.append(inclusive ? ']' : ')').toString();
    }

    boolean isAnyValue() {
        return operator == FilterOperator.IS_ANY_VALUE;
    }

    /**
     * Reads criteria as AppSettings.format writes them; other text is the name of a resource,
     * or of a resource group, that a task must be assigned to.
     */
    public static LinkedList<PeriodFilter> parse(String text, boolean group, AppSettings settings) {
        LinkedList<PeriodFilter> list = new LinkedList<PeriodFilter>();
        // Empty text gives no criteria, the same as format's output when every criterion is
        // any-value.
        if (text.length() == 0) {
            return list;
        }
        try {
            // The text is split only at an " & " that is followed by the start of another
            // criterion, so an " & " inside a name or a value does not split it.
            for (String part : text.split(" & (?=\\d+ [A-Z_]+ [\\[(])")) {
                Matcher m = TEXT.matcher(part);
                // Rejects text that is not a criterion, and also mismatched brackets such as
                // "[x)", so that the inclusive flag taken from the opening bracket agrees with the
                // closing one.
                if (!m.matches() || m.group(3).equals("[") != m.group(6).equals("]")) {
                    throw new ParseException(part, 0);
                }
                // Too many digits make parseInt throw NumberFormatException, which leads to the
                // fallback below like any other read failure.
                int field = Integer.parseInt(m.group(1));
                list.add(new PeriodFilter(field, FilterOperator.valueOf(m.group(2)),
                        settings.readValue(field, m.group(4)),
                        m.group(5) == null ? null : settings.readValue(field, m.group(5)),
                        m.group(3).equals("[")));
            }
        } catch (ParseException | IllegalArgumentException e) {
            // Drops the criteria already read from earlier parts, so text that is only partly
            // valid is treated as a single name. The untrimmed text is then matched with CONTAINS.
            list.clear();
            list.add(new PeriodFilter(group ? FilterState.RESOURCE_GROUP : FilterState.RESOURCES,
                    FilterOperator.CONTAINS, text, null, true));
        }
        return list;
    }

    /** Tasks that start and finish within the period. */
    public static LinkedList<PeriodFilter> between(Date from, Date to, boolean inclusive) {
        // Both start and finish must lie within the period, so a task that runs past either end is
        // left out.
        return list(new PeriodFilter(FilterState.START, FilterOperator.WITHIN, from, to, inclusive),
                new PeriodFilter(FilterState.FINISH, FilterOperator.WITHIN, from, to, inclusive));
    }

    /** Tasks whose date field (start or finish) falls within the period. */
    public static LinkedList<PeriodFilter> betweenOp(int field, Date from, Date to) {
        return list(new PeriodFilter(field, FilterOperator.WITHIN, from, to, true));
    }

    /** Tasks under way at some time of the period. */
    public static LinkedList<PeriodFilter> overlapping(Date from, Date to) {
        // A task passes when it starts no later than to and finishes no earlier than from. For
        // example, a Tuesday-to-Thursday period takes a task that runs from Monday to Wednesday.
        return list(new PeriodFilter(FilterState.START, FilterOperator.BEFORE, to, null, true),
                new PeriodFilter(FilterState.FINISH, FilterOperator.AFTER, from, null, true));
    }

    /** Tasks under way for the whole period. */
    public static LinkedList<PeriodFilter> containing(Date from, Date to) {
        // The task must start no later than from and finish no earlier than to, so it covers the
        // whole period.
        return list(new PeriodFilter(FilterState.START, FilterOperator.BEFORE, from, null, true),
                new PeriodFilter(FilterState.FINISH, FilterOperator.AFTER, to, null, true));
    }

    /** Tasks under way on the day of the date. */
    public static LinkedList<PeriodFilter> onDate(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        // Covers midnight of the date's day through 23:59:59 of that day, as dayStart gives.
        return overlapping(dayStart(start, 0), dayStart(start, 1));
    }

    public static LinkedList<PeriodFilter> custom(Date start, Date end) {
        // The bounds are used as given, with no rounding to whole days.
        return between(start, end, true);
    }

    public static LinkedList<PeriodFilter> customSpan(Date start, Date end) {
        return overlapping(start, end);
    }

    // The presets: tasks under way today, or within the next week, two weeks, month, quarter, year
    public static LinkedList<PeriodFilter> presetOne() {
        return nextDays(1);
    }

    public static LinkedList<PeriodFilter> presetTwo() {
        return nextDays(7);
    }

    public static LinkedList<PeriodFilter> presetThree() {
        return nextDays(14);
    }

    public static LinkedList<PeriodFilter> presetFour() {
        return nextDays(30);
    }

    public static LinkedList<PeriodFilter> presetFive() {
        return nextDays(91);
    }

    public static LinkedList<PeriodFilter> presetSix() {
        return nextDays(365);
    }

    private static LinkedList<PeriodFilter> nextDays(int days) {
        Calendar today = Calendar.getInstance();
        // Covers today's midnight through the last second of the day days-1 after today.
        // nextDays(1) covers today only, and nextDays(7) ends at 23:59:59 six days from today.
        return overlapping(dayStart(today, 0), dayStart(today, days));
    }

    // Midnight of the calendar's day for 0 days; else the last second of the given number of days from it
    private static Date dayStart(Calendar day, int days) {
        // The calendar is cloned, so the caller's calendar stays unchanged; onDate and nextDays
        // pass the same calendar for both bounds.
        Calendar c = (Calendar) day.clone();
        CalendarUtil.adjust(c, false);
        c.add(Calendar.DATE, days);
        if (days > 0) {
            // Stepping back one second keeps the end inside the last day, so a task that starts at
            // the next midnight fails the inclusive BEFORE test.
            c.add(Calendar.SECOND, -1);
        }
        return c.getTime();
    }

    private static LinkedList<PeriodFilter> list(PeriodFilter... criteria) {
        // The criteria are copied into a new LinkedList, which callers can grow or shrink; the
        // list from Arrays.asList alone has a fixed size.
        return new LinkedList<PeriodFilter>(Arrays.asList(criteria));
    }
}
