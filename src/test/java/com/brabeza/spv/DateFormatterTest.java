/*
 * Checks how DateFormatter turns dates into text: a stored pattern or the locale's short form, the
 * list of sample formats with their patterns, and separators replacing theirs. Expected values are
 * built from the configured locale. resetSettings clears both settings and the separator being
 * tried, so no test sees another's.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.brabeza.printing.AppConfig;

public class DateFormatterTest {

    private static final Date DAY = new GregorianCalendar(2026, 0, 9).getTime();

    private static Locale locale() {
        return DateFormatter.toLocale(AppConfig.getInstance().getLocale());
    }

    @After
    public void resetSettings() {
        AppConfig.dateFormatSetting().reset();
        AppConfig.dateSeparatorSetting().reset();
        // Null clears the separator being tried, which would otherwise override the stored one.
        DateFormatter.setSeparator(null);
    }

    @Test
    public void aDateShowsInTheStoredFormatOrTheLocalesShortOne() {
        // A null date gives empty text.
        assertEquals("", DateFormatter.format(null));
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, locale()).format(DAY), DateFormatter.format(DAY));
        AppConfig.dateFormatSetting().setValue("yyyy|MM|dd");
        // A stored pattern is used as it is, the | marks included.
        assertEquals("2026|01|09", DateFormatter.format(DAY));
    }

    @Test
    public void theListedSamplesFollowTheirPatternsAndTheStoredOneIsFound() {
        Vector<String> samples = DateFormatter.sampleDates(DAY, "");
        assertEquals(3, samples.size());
        for (int i = 0; i < samples.size(); i++) {
            // Each sample is the date formatted with the pattern at the same index, in the
            // configured locale.
            assertEquals(new SimpleDateFormat(DateFormatter.formatPattern(i, ""), locale()).format(DAY), samples.get(i));
        }
        // An index past the three patterns, here 7, falls back to pattern 0.
        assertEquals(DateFormatter.formatPattern(0, ""), DateFormatter.formatPattern(7, ""));
        // With nothing stored the result is -1; storing pattern 2's text makes storedIndex find 2.
        assertEquals(-1, DateFormatter.storedIndex());
        AppConfig.dateFormatSetting().setValue(DateFormatter.formatPattern(2, ""));
        assertEquals(2, DateFormatter.storedIndex());
    }

    @Test
    public void aSeparatorReplacesThoseOfTheListedFormats() {
        String plain = DateFormatter.sampleDates(DAY, "").get(0);
        AppConfig.dateSeparatorSetting().setValue(":");
        // The stored separator replaces every slash, dot and hyphen in the sample; ':' is not a
        // letter, so the pattern needs no quotes.
        assertEquals(plain.replaceAll("[/.\\-]", ":"), DateFormatter.sampleDates(DAY, "").get(0));
        assertFalse(DateFormatter.formatPattern(0, "").contains("'"));
        // One being tried wins over the stored one, and a separator with letters is quoted
        DateFormatter.setSeparator("x");
        assertEquals(plain.replaceAll("[/.\\-]", "x"), DateFormatter.sampleDates(DAY, "").get(0));
        // Unquoted, SimpleDateFormat would read x as a pattern letter.
        assertTrue(DateFormatter.formatPattern(0, "").contains("'x'"));
    }
}
