/*
 * Turns dates into text with the stored pattern, or with the locale's short format when none is
 * stored, and builds the candidate pattern list for the settings dialog. patterns makes one entry
 * per style in STYLES and writes the chosen separator into each; formatPattern, sampleDates,
 * defaultSample and storedIndex all read that list. The separator set through setSeparator is
 * static and takes precedence over the stored one until it is set back to null.
 */
package com.brabeza.spv;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;

import com.brabeza.printing.AppConfig;

/**
 * Formats dates in the date format of the settings, and lists the date formats to choose from.
 */
public class DateFormatter {

    /**
     * List order: index 0 short, 1 medium, 2 long.
     */
    private static final int[] STYLES = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG };

    // The separator that the listed formats use, while the settings dialog tries one
    private static String separator = null;

    public static String format(Date date) {
        return date == null ? "" : forLocale(AppConfig.getInstance().getLocale()).format(date);
    }

    /**
     * The stored date format in a locale; with none stored, the locale's short date format.
     */
    public static DateFormat forLocale(String locale) {
        String pattern = AppConfig.dateFormatSetting().getValue();
        Locale dateLocale = toLocale(locale);
        // An empty stored pattern selects the locale default; any other text is used as a
        // SimpleDateFormat pattern, and that constructor throws on an invalid one.
        return pattern.length() == 0 ? DateFormat.getDateInstance(DateFormat.SHORT, dateLocale)
                : new SimpleDateFormat(pattern, dateLocale);
    }

    /**
     * The date formats to choose from: the project's own, then the locale's medium and long ones.
     * The order keys of the settings dialog are hidden, so every order lists the same formats.
     */
    private static Vector<String> patterns(String order) {
        String locale = AppConfig.getInstance().getLocale();
        String sep = separator != null ? separator : AppConfig.dateSeparatorSetting().getValue();
        Vector<String> patterns = new Vector<String>();
        for (int style : STYLES) {
            // Only the short slot asks DatePatterns for a pattern; if the answer is empty, the JDK
            // pattern of that style is used.
            String pattern = style == DateFormat.SHORT ? DatePatterns.getPattern(locale) : "";
            if (pattern.length() == 0) {
                pattern = ((SimpleDateFormat) DateFormat.getDateInstance(style, toLocale(locale))).toPattern();
            }
            // Every slash, dot or hyphen becomes the separator, which PatternCipher quotes and
            // which is escaped for replaceAll; with separator - the pattern dd/MM/yyyy becomes
            // dd-MM-yyyy. An empty separator leaves the pattern alone.
            patterns.add(sep.length() == 0 ? pattern : pattern.replaceAll("[/.\\-]", Matcher.quoteReplacement(PatternCipher.cipher(sep))));
        }
        return patterns;
    }

    public static String formatPattern(int index, String order) {
        Vector<String> patterns = patterns(order);
        // Any index out of range, including -1 from storedIndex, gives the short pattern.
        return patterns.get(index < 0 || index >= patterns.size() ? 0 : index);
    }

    public static Vector<String> sampleDates(Date date, String order) {
        Vector<String> samples = new Vector<String>();
        for (String pattern : patterns(order)) {
            samples.add(new SimpleDateFormat(pattern, toLocale(AppConfig.getInstance().getLocale())).format(date));
        }
        return samples;
    }

    public static String defaultSample(String order) {
        return sampleDates(new Date(), order).get(0);
    }

    /**
     * The index of the stored date format in the list, or -1.
     */
    public static int storedIndex() {
        // Matching uses exact string equality, so a pattern stored with another separator gives
        // -1.
        return patterns(AppConfig.formatSetting().getValue()).indexOf(AppConfig.dateFormatSetting().getValue());
    }

    public static void setSeparator(String dateSeparator) {
        separator = dateSeparator;
    }

    /**
     * A locale from its name, such as en_US.
     */
    static Locale toLocale(String name) {
        // A name splits into at most three parts: en_US gives language en, country US and no
        // variant, and a name without underscores gives a language only.
        String[] parts = name.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
