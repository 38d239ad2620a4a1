/*
 * Builds the task table's column list and gives its columns titles and display types. The fixed
 * TITLES map gives a title for each known field id. load swaps in a fresh list in which the
 * annotation column and the flag column always come first, followed by the project's fields in the
 * order given. get and size read whichever list was loaded most recently, so model column indices
 * are valid only against that list.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.brabeza.printing.DateType;

/**
 * The columns of the task table: the annotation icon, the flag, then the fields of the project file.
 */
public class ColumnDefs {

    /**
     * A LinkedHashMap keeps the insertion order, so iterating the titles follows the order of the
     * field list below.
     */
    private static final Map<Integer, String> TITLES = new LinkedHashMap<Integer, String>();

    static {
        TITLES.put(FilterState.NAME, "Name");
        TITLES.put(FilterState.START, "Start");
        TITLES.put(FilterState.FINISH, "Finish");
        TITLES.put(FilterState.STATUS, "Status");
        TITLES.put(FilterState.TYPE, "Type");
        TITLES.put(FilterState.NOTES, "Notes");
        TITLES.put(FilterState.KIND, "Kind");
        TITLES.put(FilterState.LEVEL, "Level");
        TITLES.put(FilterState.FLAG, "Flag");
        TITLES.put(FilterState.RESOURCES, "Resources");
        TITLES.put(FilterState.RESOURCE_GROUP, "Resource group");
        TITLES.put(FilterState.OUTLINE_NUMBER, "Outline");
        TITLES.put(FilterState.HYPERLINK, "Hyperlink");
        TITLES.put(FilterState.SUB_ADDRESS, "Sub-address");
    }

    private static List<Column> columns = new ArrayList<Column>();

    static {
        // Runs at class load, so before any project is loaded the table has exactly two columns:
        // the annotation column and the flag.
        load(new int[0]);
    }

    /**
     * A column of the task table.
     */
    public static class Column {
        private final int field;
        private final DateType type;

        Column(int field, DateType type) {
            this.field = field;
            this.type = type;
        }

        public int getField() {
            return field;
        }

        public String getTitle() {
            // Field 0 marks the annotation column, which is the only column with no title.
            return field == 0 ? "" : title(field);
        }

        public DateType getDateType() {
            return type;
        }
    }

    public static String title(int field) {
        // Returns null for a field that has no entry, which isKnown can check first.
        return TITLES.get(field);
    }

    public static Column get(int modelColumn) {
        return columns.get(modelColumn);
    }

    public static int size() {
        return columns.size();
    }

    public static boolean isKnown(int field) {
        return TITLES.containsKey(field);
    }

    /**
     * Sets the columns for the fields of a project file.
     */
    public static void load(int[] fields) {
        List<Column> list = new ArrayList<Column>();
        // Index 0 is always the annotation column and index 1 is always the flag, whatever fields
        // are passed.
        list.add(new Column(0, DateType.ANNOTATION));
        list.add(new Column(FilterState.FLAG, DateType.TEXT));
        for (int field : fields) {
            // The flag is already at index 1, so skipping it here keeps the column from appearing
            // twice.
            if (field == FilterState.FLAG) {
                continue;
            }
            // For example, load with the fields NAME, START, FLAG and NOTES gives the columns
            // annotation, Flag (TEXT), Name (TEXT), Start (DATE) and Notes (NOTES).
            DateType type = DateType.TEXT;
            if (FilterState.isDate(field)) {
                type = DateType.DATE;
            } else if (field == FilterState.NOTES) {
                type = DateType.NOTES;
            } else if (field == FilterState.HYPERLINK) {
                type = DateType.HYPERLINK;
            }
            list.add(new Column(field, type));
        }
        // The whole list is replaced, not changed in place, so a reader of the old list never sees
        // it half built.
        columns = list;
    }
}
