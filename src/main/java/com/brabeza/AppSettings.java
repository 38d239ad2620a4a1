/*
 * Gathers the resource names and resource groups of every task into sorted sets without
 * duplicates, and keeps the locale's first weekday and date settings. It also turns filter
 * criteria into text and back. format joins the toText output of each criterion with " & ".
 * PeriodFilter.parse calls readValue to read each value back. writeValue and readValue use the
 * same date pattern, so a date that one writes the other can read.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The settings of the open project, built from its tasks.
 */
public class AppSettings {

    /**
     * Seconds are kept, so an end bound such as 23:59:59 from the presets comes back unchanged
     * after format and parse.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static String fontName = null;

    private final LinkedList<FilterItem> items = new LinkedList<FilterItem>();
    /**
     * Filled by the constructor from the resource-group field of every task, sorted and without
     * duplicates.
     */
    private final Set<String> groups = new TreeSet<String>();
    private final int firstDay;
    private final DateSettings dateSettings;

    /**
     * Each task's resources text is split on commas, and the sorted names become the toolbar items
     * in alphabetical order. For example, tasks holding "Bob, Ann" and "Bob" give the items Ann
     * and Bob.
     */
    public AppSettings(List<FilterState> tasks, Locale locale) {
        Set<String> names = new TreeSet<String>();
        for (FilterState task : tasks) {
            addNames(names, task.get(FilterState.RESOURCES));
            addNames(groups, task.get(FilterState.RESOURCE_GROUP));
        }
        for (String name : names) {
            items.add(new FilterItem(name));
        }
        // Taken from the locale's calendar: Calendar.SUNDAY for a US locale, Calendar.MONDAY for
        // most European ones.
        firstDay = Calendar.getInstance(locale).getFirstDayOfWeek();
        dateSettings = new DateSettings(locale);
    }

    /**
     * The value is read through toString, and FilterState.get returns "" for an absent text field,
     * which adds no names. Each piece is trimmed, and blank pieces, as in "a,,b" or a trailing
     * comma, are skipped.
     */
    private static void addNames(Set<String> names, Object list) {
        for (String name : list.toString().split(",")) {
            if (name.trim().length() > 0) {
                names.add(name.trim());
            }
        }
    }

    /**
     * Writes criteria as text that PeriodFilter.parse reads; criteria that pass every task are left out.
     */
    public String format(LinkedList<PeriodFilter> criteria) {
        StringBuilder text = new StringBuilder();
        for (PeriodFilter criterion : criteria) {
            // Any-value criteria are skipped, so an empty result means no restriction. A separator
            // goes only between written criteria: three criteria whose middle one is any-value
            // give "A & C".
            if (!criterion.isAnyValue()) {
                text.append(text.length() > 0 ? " & " : "").append(criterion.toText(this));
            }
        }
        return text.toString();
    }

    String writeValue(Object value) {
        // A new SimpleDateFormat is built on each call. Values that are not dates go through
        // String.valueOf, so an Integer level is written as its digits.
        return value instanceof Date ? new SimpleDateFormat(DATE_PATTERN).format((Date) value) : String.valueOf(value);
    }

    Object readValue(int field, String text) throws ParseException {
        if (FilterState.isDate(field)) {
            return new SimpleDateFormat(DATE_PATTERN).parse(text);
        }
        // LEVEL becomes an Integer so that EQUALS can match the Integer that FilterState holds. If
        // the text is not a number, NumberFormatException is thrown, and PeriodFilter.parse
        // catches it as an IllegalArgumentException.
        return field == FilterState.LEVEL ? (Object) Integer.valueOf(text) : text;
    }

    public int getFirstDay() {
        return firstDay;
    }

    public LinkedList<FilterItem> getItems() {
        return items;
    }

    /**
     * The names of the resource groups.
     */
    public Set<String> getResourceNames() {
        return groups;
    }

    public DateSettings getDateSettings() {
        return dateSettings;
    }

    /**
     * A plain project file excludes no tasks.
     */
    public ArrayList<Integer> getExcludedIds() {
        return new ArrayList<Integer>();
    }

    /**
     * A plain project file carries no loaded state.
     */
    public boolean isLoaded() {
        return false;
    }

    public static void setFontName(String name) {
        fontName = name;
    }
}
