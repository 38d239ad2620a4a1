/*
 * Locale constants, grouped by language, that other code compares against to choose a translation
 * or a font. Each group has a language-only locale and, where listed, locales with a country.
 * BASE_LOCALE is English.
 */
package com.brabeza.printing;

import java.util.Locale;

/**
 * The locales of the program's languages: those it is translated into, and those that need a
 * font of their own. Each group is one language, in the standard Locale values for it.
 */
class LocaleCodes {
    static final Locale BASE_LOCALE = Locale.ENGLISH;

    // French
    static final Locale FIRST_TRANSLATION = Locale.FRENCH;
    static final Locale FIRST_TRANSLATION_VARIANT = Locale.FRANCE;
    /**
     * FRANCE is fr_FR and CANADA_FRENCH is fr_CA, so French speakers of both countries match this
     * group.
     */
    static final Locale FIRST_TRANSLATION_ALTERNATE = Locale.CANADA_FRENCH;
    // German
    static final Locale SECOND_TRANSLATION = Locale.GERMAN;
    static final Locale SECOND_TRANSLATION_VARIANT = Locale.GERMANY;
    // Italian
    static final Locale THIRD_TRANSLATION = Locale.ITALIAN;

    // Japanese
    static final Locale FIRST_FONT_LOCALE = Locale.JAPANESE;
    static final Locale FIRST_FONT_LOCALE_VARIANT = Locale.JAPAN;
    // Chinese
    static final Locale SECOND_FONT_LOCALE = Locale.CHINESE;
    /**
     * SIMPLIFIED_CHINESE is zh_CN and TRADITIONAL_CHINESE is zh_TW; both share the Chinese font
     * group.
     */
    static final Locale SECOND_FONT_LOCALE_VARIANT = Locale.SIMPLIFIED_CHINESE;
    static final Locale SECOND_FONT_LOCALE_ALTERNATE = Locale.TRADITIONAL_CHINESE;
    // Korean
    static final Locale THIRD_FONT_LOCALE = Locale.KOREAN;
    static final Locale THIRD_FONT_LOCALE_VARIANT = Locale.KOREA;
    // Russian
    static final Locale FOURTH_FONT_LOCALE = new Locale("ru");
    static final Locale FOURTH_FONT_LOCALE_VARIANT = new Locale("ru", "RU");
}
