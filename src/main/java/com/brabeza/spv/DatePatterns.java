/*
 * Builds a fixed table of date pattern sets, one per date format type id, from literals decoded
 * during class initialization, and hands out a formatted pattern for a locale. Each id maps to a
 * PatternSet holding a primary pattern, a secondary pattern and an id. Multi-part patterns are
 * joined with SEPARATOR. All fields and the table are filled by static initializers in textual
 * order, and getPattern reads only the DEFAULT_ID entry.
 */
package com.brabeza.spv;

import java.util.HashMap;

import com.brabeza.DateFormatType;

public class DatePatterns {
    /**
     * Keyed by the int value of a DateFormatType and filled once by the static block below; a
     * second put with the same key would replace the earlier set.
     */
    private static HashMap<Integer, PatternSet> PATTERNS = new HashMap<>();
    /**
     * Must stay declared above every pattern field that uses it. Static fields initialize in
     * textual order, so a later SEPARATOR would still be null when those concatenations run and
     * would put the text null into the patterns. Its decoded piece also passes through
     * PatternCipher.cipher, which the pattern pieces do not.
     */
    private static String SEPARATOR = PatternCipher.cipher(decode(toChars("")));

    /**
     * Read from DateFormatType at class load, so it is not a compile-time constant and takes
     * whatever value that enum reports.
     */
    public static final int DD_MM_YY_HH_MM = DateFormatType.DD_MM_YY_HH_MM.getValue();
    /**
     * Three decoded pieces are joined as piece, SEPARATOR, piece, SEPARATOR, piece, and the
     * SECONDARY variant has the same shape.
     */
    public static String DD_MM_YY_HH_MM_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));
    public static String DD_MM_YY_HH_MM_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    public static final int DD_MM_YY = DateFormatType.DD_MM_YY.getValue();
    public static String DD_MM_YY_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));
    public static String DD_MM_YY_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    public static final int DD_MMMMM_YYYY_HH_MM = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String DD_MMMMM_YYYY_HH_MM_PRIMARY = decode(toChars(""));
    public static String DD_MMMMM_YYYY_HH_MM_SECONDARY = decode(toChars(""));

    public static final int DD_MMMMM_YYYY = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String DD_MMMMM_YYYY_PRIMARY = decode(toChars(""));
    public static String DD_MMMMM_YYYY_SECONDARY = decode(toChars(""));

    public static final int DD_MMM_HH_MM = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String DD_MMM_HH_MM_PRIMARY = decode(toChars(""));
    public static String DD_MMM_HH_MM_SECONDARY = decode(toChars(""));

    public static final int DD_MMM_YY = DateFormatType.DD_MMM_YY.getValue();
    public static String DD_MMM_YY_PRIMARY = decode(toChars(""));
    public static String DD_MMM_YY_SECONDARY = decode(toChars(""));

    public static final int DD_MMMMM = DateFormatType.DD_MMMMM.getValue();
    public static String DD_MMMMM_PRIMARY = decode(toChars(""));
    public static String DD_MMMMM_SECONDARY = decode(toChars(""));

    public static final int DD_MMM = DateFormatType.DD_MMM.getValue();
    public static String DD_MMM_PRIMARY = decode(toChars(""));
    public static String DD_MMM_SECONDARY = decode(toChars(""));

    public static final int EEE_DD_MM_YY_HH_MM = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String EEE_DD_MM_YY_HH_MM_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));
    public static String EEE_DD_MM_YY_HH_MM_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    public static final int EEE_DD_MM_YY = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String EEE_DD_MM_YY_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));
    public static String EEE_DD_MM_YY_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    public static final int EEE_DD_MMM_YY = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String EEE_DD_MMM_YY_PRIMARY = decode(toChars(""));
    public static String EEE_DD_MMM_YY_SECONDARY = decode(toChars(""));

    public static final int EEE_HH_MM = DateFormatType.EEE_HH_MM.getValue();
    /**
     * This type has a single pattern, so the static block passes it as both primary and secondary;
     * DD, HH_MM and EEE_DD are handled the same way.
     */
    public static String EEE_HH_MM_PATTERN = decode(toChars(""));

    public static final int DD_MM = DateFormatType.DD_MM.getValue();
    public static String DD_MM_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars(""));
    public static String DD_MM_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars(""));

    public static final int DD = DateFormatType.DD.getValue();
    public static String DD_PATTERN = decode(toChars(""));

    public static final int HH_MM = DateFormatType.HH_MM.getValue();
    public static String HH_MM_PATTERN = decode(toChars(""));

    public static final int EEE_DD_MMM = DateFormatType.EEE_DD_MMM.getValue();
    public static String EEE_DD_MMM_PRIMARY = decode(toChars(""));
    public static String EEE_DD_MMM_SECONDARY = decode(toChars(""));

    public static final int EEE_DD_MM = DateFormatType.EEE_DD_MM.getValue();
    public static String EEE_DD_MM_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars(""));
    public static String EEE_DD_MM_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars(""));

    public static final int EEE_DD = DateFormatType.EEE_DD.getValue();
    public static String EEE_DD_PATTERN = decode(toChars(""));

    public static final int DD_MM_YYYY = DateFormatType.DD_MM_YYYY.getValue();
    public static String DD_MM_YYYY_PRIMARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));
    public static String DD_MM_YYYY_SECONDARY = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    public static final int YYYY_MM_DD = DateFormatType.YYYY_MM_DD.getValue();
    public static String YYYY_MM_DD_PATTERN = decode(toChars(""))
            + SEPARATOR + decode(toChars("")) + SEPARATOR + decode(toChars(""));

    static {
        // Runs after every field above because it follows them in the source. Each entry pairs a
        // type id with its primary and secondary pattern and repeats the id inside the set.
        PATTERNS.put(DD_MM_YY_HH_MM, new PatternSet(DD_MM_YY_HH_MM_PRIMARY,
                DD_MM_YY_HH_MM_SECONDARY, DD_MM_YY_HH_MM));

        PATTERNS.put(DD_MM_YY, new PatternSet(DD_MM_YY_PRIMARY,
                DD_MM_YY_SECONDARY, DD_MM_YY));

        PATTERNS.put(DD_MMMMM_YYYY_HH_MM, new PatternSet(DD_MMMMM_YYYY_HH_MM_PRIMARY,
                DD_MMMMM_YYYY_HH_MM_SECONDARY, DD_MMMMM_YYYY_HH_MM));

        PATTERNS.put(DD_MMMMM_YYYY, new PatternSet(DD_MMMMM_YYYY_PRIMARY,
                DD_MMMMM_YYYY_SECONDARY, DD_MMMMM_YYYY));

        PATTERNS.put(DD_MMM_HH_MM, new PatternSet(DD_MMM_HH_MM_PRIMARY,
                DD_MMM_HH_MM_SECONDARY, DD_MMM_HH_MM));

        PATTERNS.put(DD_MMM_YY, new PatternSet(DD_MMM_YY_PRIMARY,
                DD_MMM_YY_SECONDARY, DD_MMM_YY));

        PATTERNS.put(DD_MMMMM, new PatternSet(DD_MMMMM_PRIMARY,
                DD_MMMMM_SECONDARY, DD_MMMMM));

        PATTERNS.put(DD_MMM, new PatternSet(DD_MMM_PRIMARY,
                DD_MMM_SECONDARY, DD_MMM));

        PATTERNS.put(EEE_DD_MM_YY_HH_MM, new PatternSet(EEE_DD_MM_YY_HH_MM_PRIMARY,
                EEE_DD_MM_YY_HH_MM_SECONDARY, EEE_DD_MM_YY_HH_MM));

        PATTERNS.put(EEE_DD_MM_YY, new PatternSet(EEE_DD_MM_YY_PRIMARY,
                EEE_DD_MM_YY_SECONDARY, EEE_DD_MM_YY));

        PATTERNS.put(EEE_DD_MMM_YY, new PatternSet(EEE_DD_MMM_YY_PRIMARY,
                EEE_DD_MMM_YY_SECONDARY, EEE_DD_MMM_YY));

        PATTERNS.put(EEE_HH_MM, new PatternSet(EEE_HH_MM_PATTERN,
                EEE_HH_MM_PATTERN, EEE_HH_MM));

        PATTERNS.put(DD_MM, new PatternSet(DD_MM_PRIMARY,
                DD_MM_SECONDARY, DD_MM));

        PATTERNS.put(DD, new PatternSet(DD_PATTERN,
                DD_PATTERN, DD));

        PATTERNS.put(HH_MM, new PatternSet(HH_MM_PATTERN,
                HH_MM_PATTERN, HH_MM));

        PATTERNS.put(EEE_DD_MMM, new PatternSet(EEE_DD_MMM_PRIMARY,
                EEE_DD_MMM_SECONDARY, EEE_DD_MMM));

        PATTERNS.put(EEE_DD_MM, new PatternSet(EEE_DD_MM_PRIMARY,
                EEE_DD_MM_SECONDARY, EEE_DD_MM));

        PATTERNS.put(EEE_DD, new PatternSet(EEE_DD_PATTERN,
                EEE_DD_PATTERN, EEE_DD));

        PATTERNS.put(DD_MM_YYYY, new PatternSet(DD_MM_YYYY_PRIMARY,
                DD_MM_YYYY_SECONDARY, DD_MM_YYYY));

        // This key is given the DD_MM_YYYY patterns and id, so looking up YYYY_MM_DD yields the
        // same set as DD_MM_YYYY, and YYYY_MM_DD_PATTERN is not placed in the table.
        PATTERNS.put(YYYY_MM_DD, new PatternSet(DD_MM_YYYY_PRIMARY,
                DD_MM_YYYY_SECONDARY, DD_MM_YYYY));
    }

    /**
     * Initialized after the static block; getPattern reads it only once class initialization has
     * completed, so by then it holds DD_MM_YY.
     */
    private static final int DEFAULT_ID = DatePatterns.DD_MM_YY;

    /**
     * Always looks up the DD_MM_YY entry, whatever other sets exist, and lets that PatternSet
     * format it for dateLocale.
     */
    static String getPattern(String dateLocale) {
        return PATTERNS.get(DEFAULT_ID).format(dateLocale);
    }


    // A single-character literal gets an extra mask on its only character.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        // The body returns on its first pass, so the loop acts as an if. An empty array comes back
        // unchanged, a one-character array has its character XORed with 76, and two or more
        // characters skip the loop.
        while (length < 2) {
            if (length == 0)  {
                return chars;
            }
            chars[0]^=76;
            return chars;
        }
        return chars;
    }

    // Reverses the XOR masking of a string literal.
    private static String decode(char[] code) {
        // Each character's key is chosen by its index modulo 5. Index 7 gives 7 % 5 = 2 and is
        // XORed with 13, and index 9 gives 4 and falls to the default key 76. The array is changed
        // in place, so a one-character input gets key 47 on top of the 76 from toChars.
        int length = code.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5){
                case 0:
                    code[i]^=47;
                    break;
                case 1:
                    code[i]^=73;
                    break;
                case 2:
                    code[i]^=13;
                    break;
                case 3:
                    code[i]^=104;
                    break;
                default:
                    code[i]^=76;
            }
        }
        return new String(code).intern();
    }
}
