/*
 * Stores the field values of one task in a map keyed by the numeric field ids declared here. get
 * supplies typed defaults for absent fields, so only dates can come back null. The static parse
 * and print methods turn values into project-file text and back. Dates are written as yyyy-MM-dd
 * and read at local midnight. The outline level becomes an Integer, the flag becomes a Boolean,
 * and every other field stays plain text.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One task of the open project: its fields by field id.
 */
public class FilterState {

    // The field ids of a project file
    public static final int NAME = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int STATUS = 4;
    public static final int TYPE = 5;
    public static final int NOTES = 6;
    public static final int KIND = 7;
    public static final int LEVEL = 8;
    public static final int FLAG = 9;
    public static final int RESOURCES = 10;
    public static final int RESOURCE_GROUP = 11;
    public static final int OUTLINE_NUMBER = 181;
    public static final int HYPERLINK = 186;
    public static final int SUB_ADDRESS = 187;

    private final int id;
    /**
     * A field holds only what set stored; absent entries are filled in by get and never stored.
     */
    private final Map<Integer, Object> fields = new HashMap<Integer, Object>();

    public FilterState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The value of a field; an absent one is null for a date, 0 for the outline level,
     * false for the flag and "" for text.
     */
    public Object get(int field) {
        Object value = fields.get(field);
        // Date fields are returned as stored, so an absent date comes back null, and the date
        // operators in PeriodFilter check for that.
        if (value != null || isDate(field)) {
            return value;
        }
        if (field == LEVEL) {
            return 0;
        }
        return field == FLAG ? (Object) Boolean.FALSE : "";
    }

    public void set(int field, Object value) {
        fields.put(field, value);
    }

    /**
     * Whether the task's flag may still be set.
     */
    public boolean isRemovable() {
        // The flag is compared with Boolean.TRUE, so an absent flag and a false flag both count as
        // removable.
        return !Boolean.TRUE.equals(fields.get(FLAG));
    }

    /**
     * The copy gets its own map, so a later set on either task leaves the other unchanged; the
     * value objects themselves are shared.
     */
    public FilterState copy() {
        FilterState copy = new FilterState(id);
        copy.fields.putAll(fields);
        return copy;
    }

    public static boolean isDate(int field) {
        return field == START || field == FINISH;
    }

    /**
     * Reads a field value as the project file writes it.
     */
    public static Object parse(int field, String text) throws ParseException {
        if (isDate(field)) {
            try {
                // Reads yyyy-MM-dd text and places it at midnight in the system time zone,
                // matching what print writes.
                return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
            } catch (DateTimeParseException e) {
                // The error index from the failed parse becomes the ParseException offset.
                throw new ParseException(text, e.getErrorIndex());
            }
        }
        if (field == LEVEL) {
            try {
                // The text is trimmed first, so " 3 " reads as 3; text that is not a number
                // becomes a ParseException at offset 0.
                return Integer.valueOf(text.trim());
            } catch (NumberFormatException e) {
                throw new ParseException(text, 0);
            }
        }
        // Boolean.valueOf is true only for "true", in any letter case; any other text gives false.
        return field == FLAG ? (Object) Boolean.valueOf(text) : text;
    }

    /**
     * Writes a field value as the project file reads it.
     */
    public static String print(Object value) {
        if (value instanceof Date) {
            // Only the day is written, so the time of day is lost; parse gives it back as local
            // midnight.
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        }
        return value == null ? "" : value.toString();
    }
}
