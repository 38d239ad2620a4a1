/*
 * Passes text through unchanged: decode returns its argument, and lookup and localize both
 * delegate to decode, so all three give back the very string they get. The class also holds the
 * path separator, the three accepted date separators and a list index helper.
 */
package com.brabeza.printing;

import java.util.Arrays;
import java.util.Vector;

/**
 * Text look-up for the program's hidden literals. The text table is not part of this program,
 * so every text stands for itself.
 */
public class StringDecoder {

    public static final String separator = "/";

    public static final Vector<String> dateSeparators = new Vector<String>(Arrays.asList("/", ".", "-"));

    public static int flag = 0;
    public static int flagCount = 0;

    public static String decode(String text) {
        return text;
    }

    public static String lookup(String text) {
        return decode(text);
    }

    public static String localize(String text) {
        return decode(text);
    }

    /**
     * The index of a text in a list, or -1.
     */
    public static int indexOf(String[] list, String text) {
        return Arrays.asList(list).indexOf(text);
    }
}
