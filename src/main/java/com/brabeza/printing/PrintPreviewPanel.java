/*
 * Shows a print preview. The panel takes its size from the paper size in SPVFrame's page setup
 * plus a 20-pixel margin on each side. When painting, it draws a white page on a grey ground and
 * has the PageRenderer print its current page index into that clipped page area. setPrintable
 * swaps the renderer used by later paints.
 */
package com.brabeza.printing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel{
    PageRenderer printable = null;

    public PrintPreviewPanel(PageRenderer printable) {
        this.printable = printable;
        setOpaque(true);
        setDoubleBuffered(false);
    }

    @Override
    public Dimension getPreferredSize() {
        // Retrieve the dimensions of the printed page
        PageSetupDialog pageSetup = SPVFrame.getPageSetup();
        double width = pageSetup.getPaperWidth();
        double height = pageSetup.getPaperHeight();
        // The margin is 20 pixels on each side, so 612 x 792 paper gives a 652 x 832 panel. The
        // int casts truncate fractional paper sizes.
        return (new Dimension(40 + (int) width,
                40 + (int) height));
    }

    @Override
    public Dimension getMaximumSize() {
        // Fixing the maximum and minimum sizes to the preferred size stops layouts from stretching
        // or shrinking the preview.
        return (getPreferredSize());
    }

    @Override
    public Dimension getMinimumSize() {
        return (getPreferredSize());
    }

    @Override
    protected synchronized void paintComponent(Graphics graphics) {

        Graphics2D page = (Graphics2D) graphics;
        super.paintComponent(page);

        this.setBackground(Color.LIGHT_GRAY);

        // Retrieve the dimensions of the printed page
        PageSetupDialog pageSetup = SPVFrame.getPageSetup();
        double width = pageSetup.getPaperWidth();
        double height = pageSetup.getPaperHeight();

        // Draw the background of the page
        page.setPaint(Color.WHITE);
        page.fillRect(20, 20, (int) width, (int) height);

        // Set the clipping rectangle
        page.setClip(20, 20, (int) width, (int) height);
        // Translating after the clip moves the origin to the page corner, so the renderer draws
        // from (0,0) inside the white area.
        page.translate(20, 20);

        int pageIndex = printable.getPageIndex();

        try {
            // Passes null for the PageFormat. A PrinterException is shown through MessageDisplay
            // instead of being thrown out of painting.
            printable.print(page, null, pageIndex);
        }
        catch (PrinterException e) {
            MessageDisplay.showPrintError(StringDecoder.decode(printErrorPrefix) + e.toString());
        }
        // Undoes the translation so the Graphics origin returns to where it was before this paint.
        page.translate(-20, -20);
    }

    public void setPrintable(PageRenderer printable) {
        this.printable = printable;
    }

    private static final String printErrorPrefix;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 60 : i % 5 == 1 ? 22 : i % 5 == 2 ? 92 : i % 5 == 3 ? 92 : 32));
        }
        printErrorPrefix = new String(chars).intern();
    }
}
