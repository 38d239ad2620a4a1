/*
 * Builds the main window once and keeps its state in static fields. Other classes reach it through
 * mainFrame and the static helpers, which work only after the constructor has run. Loading goes
 * through refresh: the selected path is read into the ParentModel, then the settings and the
 * filter registry are rebuilt and the filter panel reset. The filter panel calls onFilterChanged
 * to narrow the table, the table calls onClick to edit annotations, and publish selects rows or
 * shows notes for results found elsewhere. The changed flag puts a star in the title.
 */
package com.brabeza.printing;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.AppSettings;
import com.brabeza.FilterState;
import com.brabeza.PeriodFilter;
import com.brabeza.ProjectState;
import com.brabeza.spv.ClickHandler;
import com.brabeza.spv.DateValue;
import com.brabeza.spv.FilterTable;
import com.brabeza.spv.HelpOwner;
import com.brabeza.spv.ResultList;
import com.brabeza.spv.SearchIndex;
import com.brabeza.spv.SearchPanel;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window: the search bar and the filter toolbar over the task table of the open project.
 */
public class SPVFrame extends JFrame implements FilterListener, ClickHandler {

    public static final int VERSION = 1;

    public static SPVFrame mainFrame = null;
    public static PrintPreview printPreview = null;
    /**
     * Any task change reported here marks the whole project changed, whichever task it was.
     */
    public static final ChangeTracker tracker = new ChangeTracker();

    public static boolean debugMode = false;
    public static boolean pendingRefresh = false;

    private static ParentModel currentView = null;
    private static AppSettings settings = new AppSettings(new ArrayList<FilterState>(), Locale.getDefault());
    private static PageSetupDialog pageSetup = null;
    private static SearchPanel searchPanel = null;
    private static final SearchIndex searchIndex = new SearchIndex();
    /**
     * currentPath is the path chosen to open; loadedPath is the last one that loaded, and
     * currentPath falls back to it when a load fails.
     */
    private static String currentPath = null;
    private static String loadedPath = null;
    /**
     * Whether the loaded file can't be written; isLocked gives this answer for every task.
     */
    private static boolean readOnly = false;
    private static boolean changed = false;
    private static int currentId = -1;
    /**
     * Created on first use by getScheduler.
     */
    private static Timer scheduler = null;

    /**
     * Each listener gets the new settings on every successful load, in array order.
     */
    private final SettingsListener[] settingsListeners = { new AppSupport() };
    private final FilterTable table;
    private final FilterPanel filterPanel;
    private final JTextArea notesArea = new JTextArea(3, 40);
    private final JLabel statusLabel = new JLabel(" ");

    /**
     * Marks the open project changed when one of its tasks changes.
     */
    public static class ChangeTracker {
        /**
         * The task argument is not looked at; any one change marks the project changed.
         */
        public void markDirty(FilterState task) {
            setChanged(true);
        }
    }

    public static void main(String[] args) {
        try {
            // A failed look and feel set-up only warns, and the program goes on.
            AppSupport.initLookAndFeel();
        } catch (IllegalArgumentException e) {
            MessageDisplay.warn("The look and feel set-up stopped: " + e);
        }
        boolean licensed;
        try {
            // A runtime failure of the check counts as no licence, so the program ends.
            licensed = AppSupport.checkState(false, VERSION, true);
        } catch (RuntimeException e) {
            MessageDisplay.warn("The licence check stopped: " + e);
            licensed = false;
        }
        if (!licensed) {
            MessageDisplay.warn("No valid licence: the program ends.");
            // Ends with status 1 before any window is built.
            System.exit(1);
        }
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SPVFrame frame = new SPVFrame();
                try {
                    // A failed font set-up only warns; the window is still shown.
                    AppSupport.initFonts(frame);
                } catch (RuntimeException e) {
                    MessageDisplay.warn("The font set-up stopped: " + e);
                }
                frame.setVisible(true);
            }
        });
    }

    public SPVFrame() {
        // Set first, since setChanged and the other static helpers reach the window through
        // mainFrame.
        mainFrame = this;
        // The model must exist before the table and the filter panel, which are built on it.
        currentView = new ParentModel();
        searchPanel = new SearchPanel(this);
        table = new FilterTable(currentView, this);
        notesArea.setEditable(false);

        // Two rows of equal height: the search bar above the filter toolbar.
        JPanel north = new JPanel(new GridLayout(2, 1));
        north.add(searchPanel);
        filterPanel = new FilterPanel("Filter", this, currentView);
        north.add(filterPanel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JScrollPane(notesArea), BorderLayout.CENTER);
        south.add(statusLabel, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        setJMenuBar(createMenus());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 600);
        updateTitle();
        // Runs last, once the window is built; with no server address set it stays offline.
        ServerConnection.getInstance().connect();
    }

    private JMenuBar createMenus() {
        JMenu file = new JMenu("File");
        file.add(new JMenuItem(new ChooserOwner(this)));
        file.add(item("Export...", e -> AppSupport.exportToFile()));
        file.add(item("Page setup...", e -> getPageSetup().showDialog(this)));
        file.add(item("Print preview", e -> showPrintPreview()));
        JMenu tools = new JMenu("Tools");
        tools.add(item("Settings...", e -> PrintSettingsDialog.open(this)));
        // A new chooser window is built each time the item is chosen.
        tools.add(item("Choose tasks...", e -> new ListHolder(this).setVisible(true)));
        HelpOwner help = new HelpOwner();
        help.add(new ExportOwner());

        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(tools);
        bar.add(help);
        return bar;
    }

    private static JMenuItem item(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    /**
     * Shows only the tasks that pass the criteria of the filter toolbar's values.
     */
    public void onFilterChanged(boolean local, FilterPanel panel) {
        LinkedList<PeriodFilter> criteria = new LinkedList<PeriodFilter>();
        // Every toolbar value is parsed, and all the resulting criteria go to the model in one
        // call.
        for (String value : panel.getValues()) {
            criteria.addAll(FilterPanel.parseFilter(panel, value));
        }
        currentView.setCriteria(criteria);
        // e.g. "12 of 40 tasks": the rows shown against all tasks of the project.
        MessageDisplay.status(currentView.getRowCount() + " of " + currentView.getTasks().size() + " tasks");
    }

    /**
     * Edits the annotation of a task: the dialog's save (2) stores or replaces it, delete (3) removes it.
     */
    public void onClick(FilterState state) {
        // The dialog's static result is read after show returns; a result other than 2 or 3 leaves
        // the annotation as it was.
        AnnotationEditDialog.show(state, currentView.getAnnotation(state.getId()));
        if (AnnotationEditDialog.result == 3) {
            currentView.setAnnotation(state.getId(), null);
        } else if (AnnotationEditDialog.result == 2) {
            long id = AnnotationEditDialog.getAnnotationId();
            // An annotation id of 0 is replaced by the task's id; e.g. for task 17 the new
            // annotation gets id 17.
            currentView.setAnnotation(state.getId(), new Annotation(id == 0 ? state.getId() : id,
                    AnnotationEditDialog.getSelectedIcon(), AnnotationEditDialog.getNote()));
        }
    }

    /**
     * The path of a readable project file, or null after telling the user.
     */
    public String resolveFile(String path) {
        // A directory fails the isFile test and is treated as unreadable.
        if (path != null && new File(path).isFile() && new File(path).canRead()) {
            return path;
        }
        MessageDisplay.showError("Cannot read the project file " + path);
        return null;
    }

    /**
     * Loads the project file at the selected path; one that can't be read leaves the open project as it was.
     */
    public void refresh() {
        String path = getSelectedPath();
        // UpdateGuard stays locked for the whole load and is released in the finally block, even
        // when loading fails.
        UpdateGuard.setLocked(true);
        try {
            currentView.load(path);
            // Set only after the load succeeded, so it names the last project that opened.
            loadedPath = path;
            readOnly = isReadOnly(new File(path));
            // Settings are rebuilt from the new tasks before the listeners and the filter registry
            // are told.
            settings = new AppSettings(currentView.getTasks(), Locale.getDefault());
            for (SettingsListener listener : settingsListeners) {
                listener.loadSettings(settings);
            }
            ProjectState state = new ProjectState(path);
            FilterRegistry.instance().stateChanged(state, Collections.singletonList(state));
            FilterRegistry.instance().itemsChanged(settings.getItems());
            filterPanel.reset();
            // The changed flag is cleared last, so the title shows the freshly loaded project as
            // unchanged.
            setChanged(false);
            MessageDisplay.status(currentView.getTasks().size() + " tasks");
        } catch (IOException e) {
            // Puts the selection back on the project still open, so the next refresh reloads that
            // one.
            setCurrentPath(loadedPath);
            MessageDisplay.showError("Cannot open " + path + ": " + e.getMessage());
        } finally {
            UpdateGuard.setLocked(false);
        }
    }

    private static boolean isReadOnly(File file) {
        try {
            // Uses the owner's POSIX write bit; on a file system without POSIX attributes, or when
            // they can't be read, it falls back to File.canWrite.
            return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
        } catch (UnsupportedOperationException | IOException e) {
            return !file.canWrite();
        }
    }

    public void showPrintPreview() {
        // The preview window is made once and reused; each showing repaginates the current table
        // and starts at the first page.
        if (printPreview == null) {
            printPreview = new PrintPreview();
        }
        printPreview.reload();
        printPreview.setPage(0);
        printPreview.refresh();
        printPreview.setVisible(true);
    }

    void setStatus(String text) {
        statusLabel.setText(text);
    }

    private void updateTitle() {
        // e.g. "plan.spv *" for a changed plan.spv, and "Project tasks" before any load.
        setTitle((loadedPath == null ? "Project tasks" : new File(loadedPath).getName()) + (changed ? " *" : ""));
    }

    private void selectRows(Predicate<FilterState> test) {
        table.clearSelection();
        // Walks the rows in view order and turns each into its model index to get the task to
        // test.
        for (int row = 0; row < currentView.getRowCount(); row++) {
            if (test.test(currentView.getState(currentView.viewToModel(row)))) {
                // Scrolls only to the first match: once a row is selected, the selected row is no
                // longer negative.
                if (table.getSelectedRow() < 0) {
                    table.scrollRectToVisible(table.getCellRect(row, 0, true));
                }
                table.addRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Shows what another part found: 7 a search's results, 2 a task's notes, 6 the tasks starting in a span.
     */
    public static void publish(int kind, Object value) {
        // Needs mainFrame. Kinds other than 7, 2 and 6 are ignored, and the value must be of the
        // type its kind expects or the cast fails.
        if (kind == 7) {
            final List<FilterState> found = ((ResultList) value).getResults();
            // A row is selected when its task equals one in the result list.
            mainFrame.selectRows(task -> found.contains(task));
        } else if (kind == 2) {
            mainFrame.notesArea.setText(((FilterState) value).get(FilterState.NOTES).toString());
        } else if (kind == 6) {
            final DateValue date = (DateValue) value;
            // A task is selected when the DateValue's contains test accepts its start date.
            mainFrame.selectRows(task -> date.contains((Date) task.get(FilterState.START)));
        }
    }

    public static String getBaseDir() {
        // Always ends with the separator, so a name can be appended directly.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getPreferredLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static ParentModel getCurrentView() {
        return currentView;
    }

    public static PageSetupDialog getPageSetup() {
        if (pageSetup == null) {
            // Made on first request and reused afterwards.
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    public static SearchPanel getSearchPanel() {
        return searchPanel;
    }

    public static SearchIndex getSearchIndex() {
        return searchIndex;
    }

    public static void clearSearch() {
        // Sets the wait cursor that restoreSearch takes away again, so the two are called as a
        // pair around a search.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainFrame.table.clearSelection();
    }

    public static void restoreSearch() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    public static void setCurrentId(int id) {
        currentId = id;
    }

    public static boolean isLocked(FilterState state) {
        // The same answer for every task: whether the loaded file is read-only.
        return readOnly;
    }

    public static boolean isOnline() {
        // A session exists only after connect got an answer from the server.
        return ServerConnection.getInstance().getSession() != null;
    }

    public static void sendRequest(FilterUpdateRequest request) {
        ServerConnection.getInstance().send(request);
    }

    public static void prepareExport() {
        // Ends an edit in progress, so the cell's typed value reaches the model before exporting.
        if (mainFrame.table.isEditing()) {
            mainFrame.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setChanged(boolean isChanged) {
        changed = isChanged;
        // Needs mainFrame, so it can't run before the window is built.
        mainFrame.updateTitle();
    }

    public static void setCurrentPath(String path) {
        currentPath = path;
    }

    public static String getSelectedPath() {
        return currentPath;
    }

    public static Timer getScheduler() {
        if (scheduler == null) {
            // A daemon timer, so its thread alone doesn't keep the program running.
            scheduler = new Timer(true);
        }
        return scheduler;
    }
}
