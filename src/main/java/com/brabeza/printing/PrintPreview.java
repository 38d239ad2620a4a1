/*
 * Shows the pages of a PageRenderer in a scrolling panel under a toolbar with previous, next and a
 * page label. The renderer holds the page index; setPage clamps any index into its page range, and
 * refresh must follow a change so the label and the buttons' enabled state match the page. The
 * buttons make exactly that pair of calls.
 */
package com.brabeza.printing;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The print preview window: one page at a time, with previous and next.
 */
public class PrintPreview extends JFrame {
    private final PageRenderer renderer = new PageRenderer();
    private final PrintPreviewPanel panel = new PrintPreviewPanel(renderer);
    private final JLabel pageLabel = new JLabel();
    final JButton previousButton = new JButton("Previous");
    final JButton nextButton = new JButton("Next");

    public PrintPreview() {
        super("Print preview");
        previousButton.addActionListener(e -> {
            setPage(renderer.getPageIndex() - 1);
            refresh();
        });
        nextButton.addActionListener(e -> {
            setPage(renderer.getPageIndex() + 1);
            refresh();
        });
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(previousButton);
        bar.add(nextButton);
        bar.addSeparator();
        bar.add(pageLabel);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(panel), BorderLayout.CENTER);
        setSize(720, 880);
    }

    /**
     * Goes to a page, kept from the first to the last one.
     */
    public void setPage(int page) {
        // Example: with 5 pages, 7 gives 4 and -1 gives 0; with no pages the index ends at 0.
        renderer.setPageIndex(Math.max(0, Math.min(page, renderer.getPageCount(null) - 1)));
    }

    int getPage() {
        return renderer.getPageIndex();
    }

    /**
     * Paginates the tasks that the table shows now.
     */
    public void reload() {
        renderer.reload();
        // Clamps the kept page into the new page count, which may have shrunk after repagination.
        setPage(renderer.getPageIndex());
    }

    public void refresh() {
        int page = renderer.getPageIndex();
        int count = renderer.getPageCount(null);
        pageLabel.setText("Page " + (page + 1) + " of " + count);
        // Previous is enabled from the second page on and next up to the second-to-last; on page 0
        // of 1 both are off.
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page < count - 1);
        panel.revalidate();
        panel.repaint();
    }
}
