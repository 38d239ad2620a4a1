/*
 * reload copies the shown tasks, in view order, into rows, and print draws each page from that
 * copy, so changes in the table do not reach a print until reload runs again. Each page is
 * translated to the printable area, clipped to it and scaled by the zoom, so row height and column
 * positions are in unscaled units. The page count and each page's row range both come from
 * rowsPerPage, which keeps them in step.
 */
package com.brabeza.printing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.ColumnDefs;
import com.brabeza.FilterState;
import com.brabeza.spv.DateFormatter;

/**
 * Draws the shown tasks, a row each with name, start and finish, page by page inside the
 * printable area of the page set-up, scaled by its zoom.
 */
public class PageRenderer implements Printable {

    /**
     * Height of one text line in points before zoom; it is also the baseline of the first line.
     */
    private static final double ROW_HEIGHT = 14.0;
    private static final int[] FIELDS = { FilterState.NAME, FilterState.START, FilterState.FINISH };
    // Where each field's column starts, as a part of the page's width
    private static final double[] COLUMNS = { 0.0, 0.6, 0.8 };

    private List<FilterState> rows = new ArrayList<FilterState>();
    /**
     * Kept for callers; print takes its page number from its argument instead.
     */
    private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * Takes the tasks that the table shows now.
     */
    void reload() {
        ParentModel view = SPVFrame.getCurrentView();
        rows = new ArrayList<FilterState>();
        for (int row = 0; row < view.getRowCount(); row++) {
            // viewToModel maps each view row to the task's index, so the order follows the
            // filtered table.
            rows.add(view.getState(view.viewToModel(row)));
        }
    }

    // The printable area: x, y, width and height; with no page format, the page set-up's
    private static double[] area(PageFormat format) {
        if (format != null) {
            return new double[] { format.getImageableX(), format.getImageableY(),
                    format.getImageableWidth(), format.getImageableHeight() };
        }
        PageSetupDialog setup = SPVFrame.getPageSetup();
        // Without a format, the page set-up's left, top, right and bottom margins fill the x, y,
        // width and height places.
        return new double[] { setup.getLeftMargin(), setup.getTopMargin(), setup.getRightMargin(), setup.getBottomMargin() };
    }

    private static double zoom() {
        int percent = SPVFrame.getPageSetup().getZoomPercent();
        // A percent of zero or less counts as 100; for example, 50 gives 0.5, which doubles the
        // rows that fit.
        return percent > 0 ? percent / 100.0 : 1.0;
    }

    private static int rowsPerPage(PageFormat format) {
        // Rows that fit in the unscaled height, less one when headers are shown. For example,
        // height 700 at zoom 1 gives 700 / 14 = 50 rows, or 49 with headers; at zoom 0.5 it gives
        // 100.
        int rows = (int) (area(format)[3] / zoom() / ROW_HEIGHT) - (SPVFrame.getPageSetup().isShowHeaders() ? 1 : 0);
        // At least one row per page, so a tiny area still makes progress and the page count never
        // divides by zero.
        return Math.max(1, rows);
    }

    int getPageCount(PageFormat format) {
        // Ceiling division: 120 rows at 49 per page gives (120 + 48) / 49 = 3 pages, and no rows
        // still gives one page.
        return Math.max(1, (rows.size() + rowsPerPage(format) - 1) / rowsPerPage(format));
    }

    public int print(Graphics graphics, PageFormat format, int page) throws PrinterException {
        // Under the Printable contract, NO_SUCH_PAGE ends the print job.
        if (page >= getPageCount(format)) {
            return NO_SUCH_PAGE;
        }
        double[] area = area(format);
        double zoom = zoom();
        // A copy, so the translate, clip, scale and font changes do not leak into the caller's
        // graphics; it is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.BLACK);
        g.translate(area[0], area[1]);
        // The clip is set before scaling, in page units, so it matches the printable area at any
        // zoom.
        g.clip(new Rectangle2D.Double(0, 0, area[2], area[3]));
        g.scale(zoom, zoom);
        // The width in scaled units, so the column fractions place text inside the page at any
        // zoom.
        double width = area[2] / zoom;
        // drawString takes a baseline, so the first line sits one row down.
        double y = ROW_HEIGHT;
        if (SPVFrame.getPageSetup().isShowHeaders()) {
            g.setFont(g.getFont().deriveFont(Font.BOLD));
            for (int i = 0; i < FIELDS.length; i++) {
                g.drawString(ColumnDefs.title(FIELDS[i]), (float) (COLUMNS[i] * width), (float) y);
            }
            g.setFont(g.getFont().deriveFont(Font.PLAIN));
            y += ROW_HEIGHT;
        }
        int perPage = rowsPerPage(format);
        // Page p draws rows from p * perPage up to (p + 1) * perPage, cut off at the end of the
        // list; for example, page 2 at 49 per page draws rows 98 to 119 of 120.
        int last = Math.min(rows.size(), (page + 1) * perPage);
        for (int row = page * perPage; row < last; row++) {
            for (int i = 0; i < FIELDS.length; i++) {
                Object value = rows.get(row).get(FIELDS[i]);
                // A null value in any field is passed to DateFormatter.format as a null Date.
                String text = value instanceof Date || value == null ? DateFormatter.format((Date) value) : value.toString();
                g.drawString(text, (float) (COLUMNS[i] * width), (float) y);
            }
            y += ROW_HEIGHT;
        }
        g.dispose();
        return PAGE_EXISTS;
    }
}
