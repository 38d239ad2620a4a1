/*
 * Tests the page setup dialog and the print preview it drives. Helpers open the shared dialog from
 * the File menu, type margins and zoom, and press its buttons on the event thread. The tests then
 * check the saved settings, the preview's page label and size, its drawn pixels, and the pages a
 * printer is offered. All tests share one dialog held by SPVFrame and one settings file.
 * restoreSettings resets both after each test, so the tests can run in any order.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class PageSetupTest {

    /**
     * Indexes of the dialog's buttons, counted from the left; press uses one to pick a child of
     * the button row.
     */
    private static final int PREVIEW = 0;
    private static final int SAVE = 1;
    private static final int OK = 2;
    private static final int CLOSE = 3;
    /**
     * Save writes the settings here and the tests read them back; restoreSettings deletes the file
     * so no test sees another's.
     */
    private static final File SETTINGS = new File(System.getProperty("user.home"), ".brabeza/spv/settings.properties");

    private static PageSetupDialog openSetup(SPVFrame frame) {
        // Ui.run waits until the click has been handled, so the shared dialog that the menu opens
        // exists when getPageSetup is read.
        Ui.run(() -> FrameTest.item(frame, "File", "Page setup...").doClick());
        return SPVFrame.getPageSetup();
    }

    // Left, top, right and bottom margins in inches, then the zoom percent
    private static void fill(PageSetupDialog setup, String... texts) {
        // If fewer texts than fields are given, only the first fields are filled; calls with four
        // margins leave the zoom field as it was.
        JTextField[] fields = { setup.leftMarginField, setup.topMarginField, setup.rightMarginField,
                setup.bottomMarginField, setup.scaleField };
        Ui.run(() -> {
            for (int i = 0; i < texts.length; i++) {
                fields[i].setText(texts[i]);
            }
        });
    }

    // The buttons under the tabs, from the left
    private static void press(PageSetupDialog setup, int button) {
        // Component 1 of the content pane is taken as the row of buttons; the cast means the page
        // setup shows in a JFrame, not a dialog.
        Container buttons = (Container) ((JFrame) window(setup)).getContentPane().getComponent(1);
        Ui.run(() -> ((JButton) buttons.getComponent(button)).doClick());
    }

    private static Window window(PageSetupDialog setup) {
        return SwingUtilities.getWindowAncestor(setup.leftMarginField);
    }

    private static String stored(Properties values) {
        String text = "";
        // Joins the eight page values in a fixed order, each with a leading space that trim
        // removes; a key that is not set shows as null, so an unsaved value is visible in the
        // comparison.
        for (String key : "leftMargin topMargin rightMargin bottomMargin paperWidth paperHeight orientation zoomPercent".split(" ")) {
            text += " " + values.getProperty("page." + key);
        }
        return text.trim();
    }

    private static String pageLabel() {
        return Ui.find(SPVFrame.printPreview, JLabel.class).getText();
    }

    private static PageRenderer renderer() {
        return Ui.find(SPVFrame.printPreview, PrintPreviewPanel.class).printable;
    }

    @After
    public void restoreSettings() {
        // Every setting the page setup can change goes back to its default first, so that opening
        // and closing the shared dialog below leaves it holding defaults.
        for (AppConfig.Setting<?> setting : Arrays.asList(AppConfig.scaleModeSetting(), AppConfig.zoomPercentSetting(),
                AppConfig.pagesWideSetting(), AppConfig.pagesTallSetting(), AppConfig.showHeadersSetting(),
                AppConfig.printQualitySetting(), AppConfig.centeredSetting(), AppConfig.paperWidthSetting(),
                AppConfig.paperHeightSetting(), AppConfig.leftMarginSetting(), AppConfig.topMarginSetting(),
                AppConfig.rightMarginSetting(), AppConfig.bottomMarginSetting(), AppConfig.orientationSetting(),
                AppConfig.paperSizeIndexSetting())) {
            setting.reset();
        }
        SETTINGS.delete();
        // The shared page set-up takes the defaults again
        press(openSetup(SPVFrame.mainFrame), CLOSE);
        // Disposing every window, the preview and the dialog's frame included, leaves no window
        // behind for the next test to find.
        for (Window window : Window.getWindows()) {
            Ui.run(window::dispose);
        }
    }

    @Test
    public void okRedrawsTheOpenPreviewLandscapeWithTheNewMargins() throws Exception {
        PageSetupDialog setup = openSetup(Ui.open(Ui.sample()));
        // No paper sizes are listed in this run; aStoredPaperBeyondTheListOpensWithNoPaperChosen
        // relies on that too.
        assertEquals(0, setup.paperSizeCombo.getItemCount());
        // An eight-inch bottom margin leaves a short printable area, so the rows spread over three
        // pages.
        fill(setup, "0.5", "0.5", "0.5", "8");
        press(setup, PREVIEW);
        Ui.run(() -> SPVFrame.printPreview.nextButton.doClick());
        assertEquals("Page 2 of 3", pageLabel());

        fill(setup, "1", "0.5", "0.5", "1", "80");
        Ui.run(() -> setup.landscapeButton.setSelected(true));
        press(setup, OK);
        // OK hides the dialog and redraws the open preview, which goes back to its first page.
        assertFalse(window(setup).isShowing());
        // Margins are inches times 72: left 1 gives 72 and top 0.5 gives 36. The right and bottom
        // values hold the printable width and height of the landscape page: 792 − 72 − 36 = 684
        // and 612 − 36 − 72 = 504. Landscape is stored as 0.
        assertEquals("72.0 36.0 684.0 504.0 792.0 612.0 0 80", stored(AppConfig.getInstance().getValues()));
        assertEquals("Page 1 of 1", pageLabel());
        // The preferred size is the 792 by 612 landscape page plus a 20-pixel border on each side:
        // 792 + 40 = 832 and 612 + 40 = 652.
        assertEquals(new Dimension(832, 652), Ui.find(SPVFrame.printPreview, PrintPreviewPanel.class).getPreferredSize());

        // The preview draws the 30 rows at 80 percent from the new margins of its page, which starts at 20, 20
        PrintPreviewPanel panel = Ui.find(SPVFrame.printPreview, PrintPreviewPanel.class);
        BufferedImage page = new BufferedImage(832, 652, BufferedImage.TYPE_INT_RGB);
        Ui.run(() -> panel.paint(page.createGraphics()));
        int left = 832;
        int top = 652;
        int bottom = 0;
        // Scans the image row by row, so top is the first dark row and bottom the last; only the
        // blue byte is tested, and a value below 128 counts as ink.
        for (int i = 0; i < 832 * 652; i++) {
            if ((page.getRGB(i % 832, i / 832) & 0xff) < 128) {
                left = Math.min(left, i % 832);
                top = Math.min(top, i / 832);
                bottom = i / 832;
            }
        }
        // Left should be near 20 + 72 = 92 and top near 20 + 36 = 56, the page offset plus the new
        // margins; the ranges allow for the space around the glyphs.
        assertTrue(left + "," + top + "," + bottom, left >= 92 && left < 96 && top >= 56 && top < 70 && bottom > 380 && bottom < 400);
    }

    @Test
    public void aStoredPaperBeyondTheListOpensWithNoPaperChosen() throws Exception {
        // Index 2 lies beyond the empty paper list; the dialog must still open, with nothing
        // selected.
        AppConfig.paperSizeIndexSetting().setInt(2);
        PageSetupDialog setup = openSetup(Ui.open(Ui.sample()));
        assertTrue(window(setup).isShowing());
        assertEquals(-1, setup.paperSizeCombo.getSelectedIndex());
    }

    @Test
    public void previewOpensAtPageOneAndGoesNoFurtherThanTheLast() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        PageSetupDialog setup = openSetup(frame);
        fill(setup, "0.5", "0.5", "0.5", "8");
        press(setup, PREVIEW);
        assertTrue(SPVFrame.printPreview.isShowing());
        // The label counts pages from 1, while getPage and setPage count from 0.
        assertEquals("Page 1 of 3", pageLabel());
        Ui.run(() -> SPVFrame.printPreview.previousButton.doClick());
        assertEquals("Page 1 of 3", pageLabel());
        // Three clicks from the first page try to go past the last; the third has no effect.
        for (int i = 0; i < 3; i++) {
            Ui.run(() -> SPVFrame.printPreview.nextButton.doClick());
        }
        assertEquals("Page 3 of 3", pageLabel());
        Ui.run(() -> SPVFrame.printPreview.previousButton.doClick());
        assertEquals("Page 2 of 3", pageLabel());
        Ui.run(SPVFrame.printPreview::dispose);
        // A preview opened again from the menu starts once more at page 1.
        Ui.run(() -> FrameTest.item(frame, "File", "Print preview").doClick());
        assertEquals("Page 1 of 3", pageLabel());

        // Page numbers are clamped: 9 becomes the last index, 2, and -1 becomes 0.
        SPVFrame.printPreview.setPage(9);
        assertEquals(2, SPVFrame.printPreview.getPage());
        SPVFrame.printPreview.setPage(-1);
        assertEquals(0, SPVFrame.printPreview.getPage());

        // A printer asks for pages until there is no such page
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        // Index 2 is the third and last page, so index 3 ends the print job.
        assertEquals(Printable.PAGE_EXISTS, renderer().print(g, null, 2));
        assertEquals(Printable.NO_SUCH_PAGE, renderer().print(g, null, 3));
    }

    @Test
    public void saveWritesTheSettingsThatTheNextStartReads() throws Exception {
        PageSetupDialog setup = openSetup(Ui.open(Ui.sample()));
        fill(setup, "1", "0.5", "0.5", "1", "80");
        Ui.run(() -> setup.landscapeButton.setSelected(true));
        press(setup, SAVE);
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(SETTINGS)) {
            saved.load(in);
        }
        assertEquals("72.0 36.0 684.0 504.0 792.0 612.0 0 80", stored(saved));
        // The whole saved file must equal the settings held in memory, not just the page keys
        // compared above.
        assertEquals(AppConfig.getInstance().getValues(), saved);
    }

    @Test
    public void closeAfterAPreviewRestoresTheEarlierValues() throws Exception {
        PageSetupDialog setup = openSetup(Ui.open(Ui.sample()));
        fill(setup, "1", "1", "1", "1", "50");
        Ui.run(() -> setup.landscapeButton.setSelected(true));
        press(setup, PREVIEW);
        // Preview applies the typed margins to the dialog, so 1 inch reads back as 72 points.
        assertEquals(72.0, setup.getLeftMargin(), 0.0);
        press(setup, CLOSE);
        assertFalse(window(setup).isShowing());
        // Close puts back the values from before the preview, here the default 36 points and 100
        // percent.
        assertEquals(36.0, setup.getLeftMargin(), 0.0);
        assertEquals(100, setup.getZoomPercent());
    }

    @Test
    public void aBadMarginZoomOrPageCountWarnsAndSavesNothing() throws Exception {
        // The file is deleted first so that the exists check below shows Save wrote nothing.
        SETTINGS.delete();
        PageSetupDialog setup = openSetup(Ui.open(Ui.sample()));
        int messages = Ui.messages.size();
        // Only the left margin is filled, with text that is not a number.
        fill(setup, "abc");
        press(setup, SAVE);
        assertEquals(messages + 1, Ui.messages.size());
        assertFalse(SETTINGS.exists());

        fill(setup, "1", "0.5", "0.5", "0.5", "abc");
        // The zoom field's verifier rejects the text even before OK is pressed; OK then warns and
        // leaves the dialog open.
        assertFalse(setup.scaleField.getInputVerifier().verify(setup.scaleField));
        press(setup, OK);
        assertEquals(messages + 2, Ui.messages.size());
        assertTrue(window(setup).isShowing());

        Ui.run(() -> {
            setup.fitPagesButton.setSelected(true);
            setup.pagesField.setText("abc");
        });
        press(setup, PREVIEW);
        assertEquals(messages + 3, Ui.messages.size());
        // The preview may never have been created in this run, hence the null check before asking
        // whether it shows.
        assertFalse(SPVFrame.printPreview != null && SPVFrame.printPreview.isShowing());
        // None of the three refused presses changed the stored settings.
        assertTrue(AppConfig.leftMarginSetting().isDefault() && AppConfig.zoomPercentSetting().isDefault());
    }
}
