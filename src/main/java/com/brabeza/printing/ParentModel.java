/*
 * load parses a project file into tasks, records its field ids, resets the annotations and column
 * definitions, and recomputes the shown rows; setCriteria replaces the criteria and recomputes the
 * shown rows too. shown maps view rows to model rows, so every table access goes through
 * viewToModel before it reads tasks. Column 0 shows the annotation kept for a task's id, which is
 * held apart from the file, and the other columns read fields through ColumnDefs. exportTo writes
 * the tasks back, adding a flag column when the file had none.
 */
package com.brabeza.printing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnDefs;
import com.brabeza.ExportException;
import com.brabeza.FilterState;
import com.brabeza.PeriodFilter;
import com.brabeza.spv.DateFormatter;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The tasks of the open project, of which the table shows those that pass the filter's criteria.
 * A model row is the index of a task in the project; a view row is the index of a shown task.
 * The project file is UTF-8 text: a first line of tab-separated field ids, then a task a line.
 */
public class ParentModel extends AbstractTableModel {

    private List<FilterState> tasks = new ArrayList<FilterState>();
    /**
     * Model indexes of the tasks that pass every criterion, in ascending order; filter rebuilds
     * them after load or setCriteria.
     */
    private List<Integer> shown = new ArrayList<Integer>();
    /**
     * An empty list lets every task pass.
     */
    private List<PeriodFilter> criteria = new LinkedList<PeriodFilter>();
    /**
     * Field ids from the loaded file's header, in column order; exportTo writes them back in this
     * order.
     */
    private int[] fields = new int[0];
    /**
     * Annotations by task id; they are never written by exportTo and are cleared on each load.
     */
    private final Map<Integer, Annotation> annotations = new HashMap<Integer, Annotation>();

    public void load(String path) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        // A file with no lines throws, while a header-only file loads with no tasks.
        if (lines.isEmpty()) {
            throw new IOException("the file is empty");
        }
        String[] header = lines.get(0).split("\t");
        int[] ids = new int[header.length];
        for (int i = 0; i < header.length; i++) {
            try {
                // Each header cell is trimmed; an empty header line gives one empty cell, which
                // fails here.
                ids[i] = Integer.parseInt(header[i].trim());
            } catch (NumberFormatException e) {
                throw new IOException("not a project file: its first line holds no field ids");
            }
            if (!ColumnDefs.isKnown(ids[i])) {
                throw new IOException("unknown field " + ids[i]);
            }
        }
        List<FilterState> loaded = new ArrayList<FilterState>();
        for (int line = 1; line < lines.size(); line++) {
            // Blank lines are skipped and do not use up an id.
            if (lines.get(line).trim().length() == 0) {
                continue;
            }
            // A limit of -1 keeps trailing empty cells so positions stay aligned with the header;
            // empty cells leave their field unset.
            String[] values = lines.get(line).split("\t", -1);
            // Ids start at 1 and follow load order, which setFlag relies on to find a task at
            // index id - 1.
            FilterState task = new FilterState(loaded.size() + 1);
            // Cells beyond the header are ignored, and a short line leaves its later fields unset.
            for (int i = 0; i < Math.min(values.length, ids.length); i++) {
                try {
                    if (values[i].length() > 0) {
                        task.set(ids[i], FilterState.parse(ids[i], values[i]));
                    }
                } catch (ParseException e) {
                    // line + 1 is the 1-based line in the file, with the header counted.
                    throw new IOException("line " + (line + 1) + ": bad value '" + values[i] + "' of field " + ids[i]);
                }
            }
            loaded.add(task);
        }
        // Nothing is replaced until every line has parsed, so any failure above leaves the earlier
        // project loaded.
        tasks = loaded;
        fields = ids;
        annotations.clear();
        ColumnDefs.load(ids);
        // filter runs before the event so listeners see the new row count; a structure change lets
        // the table rebuild its columns from the new ColumnDefs.
        filter();
        fireTableStructureChanged();
    }

    /**
     * Writes every task, with its flag, as a project file.
     */
    public void exportTo(String path) throws ExportException {
        List<Integer> ids = new ArrayList<Integer>();
        for (int field : fields) {
            ids.add(field);
        }
        // FLAG is appended as the last column when the file had none, so flags set through setFlag
        // are written too.
        if (!ids.contains(FilterState.FLAG)) {
            ids.add(FilterState.FLAG);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            text.append(i > 0 ? "\t" : "").append(ids.get(i));
        }
        // Writes every task, not only the shown ones.
        for (FilterState task : tasks) {
            text.append('\n');
            for (int i = 0; i < ids.size(); i++) {
                text.append(i > 0 ? "\t" : "").append(FilterState.print(task.get(ids.get(i))));
            }
        }
        try {
            // Ends with a newline after the last task; Files.write creates the file or truncates
            // an existing one.
            Files.write(Paths.get(path), text.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The IOException is wrapped in an ExportException whose message names the path.
            throw new ExportException("Cannot write " + path, e);
        }
    }

    public void setCriteria(List<PeriodFilter> list) {
        // The list is kept, not copied, so later changes to it take effect only at the next
        // filter.
        criteria = list;
        filter();
        fireTableDataChanged();
    }

    private void filter() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < tasks.size(); i++) {
            boolean passes = true;
            for (PeriodFilter criterion : criteria) {
                // &= still calls every criterion after one fails; a task shows only if all of them
                // match.
                passes &= criterion.matches(tasks.get(i));
            }
            if (passes) {
                rows.add(i);
            }
        }
        shown = rows;
    }

    public List<FilterState> getTasks() {
        return tasks;
    }

    public int getRowCount() {
        // Counts shown tasks, not all tasks.
        return shown.size();
    }

    public int getColumnCount() {
        return ColumnDefs.size();
    }

    @Override
    public String getColumnName(int column) {
        return ColumnDefs.get(column).getTitle();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // JTable draws an Icon column as an image and a Boolean column as a check box.
        return column == 0 ? Icon.class : column == 1 ? Boolean.class : Object.class;
    }

    public Object getValueAt(int row, int column) {
        // row is a view row, while getValue wants a model row.
        Object value = getValue(viewToModel(row), column);
        if (value instanceof Annotation) {
            // An annotation shows as its icon and a date as formatted text; any other value, null
            // included, passes through.
            return AnnotationEditDialog.getIcon(((Annotation) value).getIconName());
        }
        return value instanceof Date ? DateFormatter.format((Date) value) : value;
    }

    /**
     * The value of a task's column, by model row and model column.
     */
    public Object getValue(int row, int column) {
        FilterState task = tasks.get(row);
        // Column 0 reads the annotation map by id rather than a task field, so a task without an
        // annotation gives null.
        return column == 0 ? annotations.get(task.getId()) : task.get(ColumnDefs.get(column).getField());
    }

    public int viewToModel(int row) {
        // Throws IndexOutOfBoundsException for a row outside the shown list.
        return shown.get(row);
    }

    public FilterState getState(int row) {
        return tasks.get(row);
    }

    public void refreshRow(int id) {
        // Scans only the shown rows, so a hidden task fires no event.
        for (int row = 0; row < shown.size(); row++) {
            if (tasks.get(shown.get(row)).getId() == id) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    public void setFlag(int id, boolean flag) {
        // Relies on ids following load order from 1, so id 3 is at index 2; an id outside 1 to
        // size throws.
        tasks.get(id - 1).set(FilterState.FLAG, flag);
        refreshRow(id);
    }

    public Annotation getAnnotation(int id) {
        return annotations.get(id);
    }

    public void setAnnotation(int id, Annotation annotation) {
        if (annotation == null) {
            // null removes the annotation; in either case the row is repainted if it is shown.
            annotations.remove(id);
        } else {
            annotations.put(id, annotation);
        }
        refreshRow(id);
    }

    /**
     * The deepest outline level of the project.
     */
    public int getDeepestLevel() {
        int deepest = 0;
        for (FilterState task : tasks) {
            // Unboxes LEVEL, so every task needs a level; an empty project gives 0.
            deepest = Math.max(deepest, (Integer) task.get(FilterState.LEVEL));
        }
        return deepest;
    }

    /**
     * The id of the task selected in the table, or -1.
     */
    public int getCurrentId() {
        // A JTable registers itself as a listener of its model, so the model finds its tables
        // here; the first table that has a selection wins.
        for (TableModelListener listener : getTableModelListeners()) {
            if (listener instanceof JTable && ((JTable) listener).getSelectedRow() >= 0) {
                return getState(viewToModel(((JTable) listener).getSelectedRow())).getId();
            }
        }
        return -1;
    }
}
