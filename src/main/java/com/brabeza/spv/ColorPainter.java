/*
 * Wraps Swing's default highlight painter so that highlights are drawn in one chosen colour, which
 * goes straight to the superclass.
 */
package com.brabeza.spv;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints highlights in one colour; null paints them in the text component's selection colour.
 */
public class ColorPainter extends DefaultHighlighter.DefaultHighlightPainter {

    public ColorPainter(Color color) {
        super(color);
    }
}
