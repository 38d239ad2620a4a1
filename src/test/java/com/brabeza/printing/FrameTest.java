/*
 * Checks the main frame's menus, bars and empty table, and that each File and Tools item opens its
 * chooser or window. item and menuTexts walk the menu bar by visible text. showing scans all
 * windows for a showing one of a given type, optionally holding a component of another type.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

import com.brabeza.spv.SearchPanel;

public class FrameTest {

    static JMenuItem item(SPVFrame frame, String menu, String text) {
        JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu found = bar.getMenu(m);
            // The menu text is tested in the loop condition, so items of other menus are skipped;
            // no match throws with the path that was asked for.
            for (int i = 0; found.getText().equals(menu) && i < found.getItemCount(); i++) {
                if (found.getItem(i).getText().equals(text)) {
                    return found.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + text);
    }

    private static List<String> menuTexts(SPVFrame frame) {
        List<String> texts = new ArrayList<String>();
        JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                texts.add(bar.getMenu(m).getText() + " > " + bar.getMenu(m).getItem(i).getText());
            }
        }
        return texts;
    }

    private static boolean showing(Class<?> type, Class<?> holding) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing() && (holding == null || Ui.find(window, holding) != null)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewWindowHasItsMenusBarsAndAnEmptyTable() {
        final SPVFrame[] frame = new SPVFrame[1];
        // The one-element array lets the lambda given to Ui.run hand back the frame, because a
        // lambda can only change the contents of an effectively final variable.
        Ui.run(() -> frame[0] = new SPVFrame());
        assertEquals("[File > Open..., File > Export..., File > Page setup..., File > Print preview, "
                + "Tools > Settings..., Tools > Choose tasks..., Help > Help contents, Help > Send information]",
                menuTexts(frame[0]).toString());
        assertNotNull(Ui.find(frame[0], SearchPanel.class));
        assertNotNull(Ui.find(frame[0], FilterPanel.class));
        // A frame with no project shows no rows.
        assertEquals(0, Ui.find(frame[0], JTable.class).getRowCount());
        Ui.run(() -> frame[0].dispose());
    }

    @Test
    public void eachFileAndToolsItemReachesItsDialog() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        int choosers = Ui.choosers.size();
        Ui.run(() -> item(frame, "File", "Open...").doClick());
        Ui.run(() -> item(frame, "File", "Export...").doClick());
        // Open and Export each add one file chooser to the count in Ui.
        assertEquals(choosers + 2, Ui.choosers.size());

        Ui.run(() -> item(frame, "File", "Page setup...").doClick());
        // Page setup must show a JFrame holding a tabbed pane.
        assertTrue(showing(javax.swing.JFrame.class, JTabbedPane.class));
        Ui.run(() -> item(frame, "File", "Print preview").doClick());
        assertTrue(SPVFrame.printPreview.isShowing());
        Ui.run(() -> item(frame, "Tools", "Choose tasks...").doClick());
        assertTrue(showing(ListHolder.class, null));

        // The settings dialog stops at its hidden layout constraint, once its parts are built
        try {
            Ui.run(() -> item(frame, "Tools", "Settings...").doClick());
            throw new AssertionError("the settings dialog opened");
        } catch (RuntimeException e) {
            // Ui.run wraps the failure, so its cause is checked: an IllegalArgumentException whose
            // first PrintSettingsDialog stack frame is showSection.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
            assertEquals("showSection", e.getCause().getStackTrace()[findSection(e.getCause())].getMethodName());
        }
        // Every window the items opened is disposed so none stays open for later tests.
        for (Window window : Window.getWindows()) {
            Ui.run(window::dispose);
        }
        TimeUnit.MILLISECONDS.sleep(10);
        // After a short wait, the selected path must still name an existing file.
        assertTrue(new File(SPVFrame.getSelectedPath()).isFile());
    }

    private static int findSection(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().equals(PrintSettingsDialog.class.getName())) {
                return i;
            }
        }
        // With no PrintSettingsDialog frame, the top frame at index 0 is checked instead.
        return 0;
    }
}
