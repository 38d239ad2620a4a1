/*
 * Adds text highlights drawn with one painter chosen at construction, and keeps layered
 * highlighting switched on.
 */
package com.brabeza.spv;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {

	protected final static Highlighter.HighlightPainter DEFAULT_PAINTER;
	protected Highlighter.HighlightPainter painter;
    private static final String ILLEGAL_MESSAGE = decode("".toCharArray());

    static {
        DEFAULT_PAINTER = new ColorPainter(null);
    }

    /**
     * A null color selects the shared DEFAULT_PAINTER, so every such instance reuses one object;
     * any other color gets its own ColorPainter.
     */
    public ColorHighlighter(Color color) {
        painter = (color == null ? DEFAULT_PAINTER : new ColorPainter(color));
    }

    /**
     * Returns the tag from addHighlight, which the caller keeps to remove or change this highlight
     * later.
     */
    public Object highlight(int start, int end) throws BadLocationException {
        return addHighlight(start, end, painter);
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        // Only true is accepted and false throws, so layered drawing can never be turned off
        // through this method.
        if (!newValue) {
            throw new IllegalArgumentException(ILLEGAL_MESSAGE);
        }
        super.setDrawsLayeredHighlights(true);
    }

    // Reverses the XOR masking of a string literal.
    private static String decode(char[] code) {
        for (int i = 0; i < code.length; i++) {
            switch (i % 5) {
                case 0:
                    code[i] ^= 74;
                    break;
                case 1:
                    code[i] ^= 119;
                    break;
                case 2:
                    code[i] ^= 24;
                    break;
                case 3:
                    code[i] ^= 124;
                    break;
                default:
                    code[i] ^= 39;
            }
        }
        return new String(code).intern();
    }
}
