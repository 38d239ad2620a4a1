/*
 * Immutable once built: all four values are final and are set only by the constructor.
 */
package com.brabeza.printing;

/**
 * A paper size of the paper data file, in points.
 */
class PaperSize {
    private final String name;
    private final String uniqueName;
    /**
     * Width and height are whole points, where 72 points make an inch.
     */
    private final int width;
    private final int height;

    PaperSize(String name, String uniqueName, int width, int height) {
        this.name = name;
        this.uniqueName = uniqueName;
        this.width = width;
        this.height = height;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
