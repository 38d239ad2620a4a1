/*
 * Keeps every user setting in one Properties map, loaded once from settings.properties in the
 * per-user folder when getInstance first runs. Each Setting pairs a key with a typed default. Its
 * getters read the current text from the shared map and convert it according to the type of the
 * default, falling back to the default when the key is absent or does not parse. Its setters write
 * text back into the map. The static Setting fields are reached through the accessor methods, and
 * every read and write goes through the single instance.
 */
package com.brabeza.printing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The user's settings, kept in one properties file in the program's per-user folder.
 */
public class AppConfig {

    /**
     * One setting: its key and its default, whose type is the setting's type.
     */
    public static class Setting<T> {
        /**
         * The property key under which the text value is kept, for example page.zoomPercent.
         */
        private final String key;
        /**
         * The type of the default also decides how getValue converts the stored text: Integer,
         * Double or Boolean, and String otherwise.
         */
        private final T defaultValue;

        Setting(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T getValue() {
            // The text is read anew on each call, so a value written by a setter or straight into
            // the shared map is seen at once.
            String text = getInstance().values.getProperty(key);
            try {
                if (text == null) {
                    return defaultValue;
                } else if (defaultValue instanceof Integer) {
                    // Stored "150" with a default of 100 gives 150; "abc" throws
                    // NumberFormatException and gives the default.
                    return (T) Integer.valueOf(text);
                } else if (defaultValue instanceof Double) {
                    return (T) Double.valueOf(text);
                } else if (defaultValue instanceof Boolean) {
                    // Boolean.valueOf never throws, so any text other than "true", in any letter
                    // case, reads as false rather than as the default.
                    return (T) Boolean.valueOf(text);
                }
                // String settings return the stored text unchanged, even when it is empty.
                return (T) text;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public void setValue(T value) {
            // String.valueOf writes a null value as the text "null"; an Integer or Double setting
            // then fails to parse it and reads its default.
            getInstance().values.setProperty(key, String.valueOf(value));
        }

        public void reset() {
            // With the key removed, getValue returns the default again and isDefault is true.
            getInstance().values.remove(key);
        }

        public boolean isDefault() {
            // Converted values are compared, so stored "0100" counts as the default for an Integer
            // setting whose default is 100, and any text other than "true" counts as default for a
            // Boolean whose default is false.
            return getValue().equals(defaultValue);
        }

        public T getDefaultValue() {
            return defaultValue;
        }

        public int getInt() {
            // The value is cast to Number, so this works only for Integer and Double settings; a
            // String setting throws ClassCastException.
            return ((Number) getValue()).intValue();
        }

        public void setInt(int value) {
            // Only the text is stored, and getValue converts it by the default's type, so setInt
            // on a Double setting reads back as a Double: 5 becomes 5.0.
            getInstance().values.setProperty(key, Integer.toString(value));
        }

        public double getDouble() {
            return ((Number) getValue()).doubleValue();
        }

        public void setDouble(double value) {
            getInstance().values.setProperty(key, Double.toString(value));
        }

        public String getString() {
            // Works for every type and gives, for example, "100" for zoomPercent or "false" for an
            // unset Boolean setting.
            return String.valueOf(getValue());
        }

        public void setString(String value) {
            // The text is stored as given; Properties rejects a null value with a
            // NullPointerException.
            getInstance().values.setProperty(key, value);
        }

        public boolean getBoolean() {
            // True only when the converted value is Boolean.TRUE, so a String setting holding
            // "true" still gives false.
            return Boolean.TRUE.equals(getValue());
        }

        public void setBoolean(boolean value) {
            getInstance().values.setProperty(key, Boolean.toString(value));
        }
    }

    // Page set-up: a US Letter page in points, with half-inch margins. The right and bottom
    // margins hold the printable width and height, as the page set-up stores them.
    private static final Setting<String> scaleMode = new Setting<String>("page.scaleMode", "");
    private static final Setting<Integer> zoomPercent = new Setting<Integer>("page.zoomPercent", 100);
    private static final Setting<Integer> pagesWide = new Setting<Integer>("page.pagesWide", 1);
    private static final Setting<Integer> pagesTall = new Setting<Integer>("page.pagesTall", 1);
    private static final Setting<Boolean> showHeaders = new Setting<Boolean>("page.showHeaders", false);
    private static final Setting<String> printQuality = new Setting<String>("page.printQuality", "");
    private static final Setting<Boolean> centered = new Setting<Boolean>("page.centered", false);
    private static final Setting<Double> paperWidth = new Setting<Double>("page.paperWidth", 612.0);
    private static final Setting<Double> paperHeight = new Setting<Double>("page.paperHeight", 792.0);
    private static final Setting<Double> leftMargin = new Setting<Double>("page.leftMargin", 36.0);
    private static final Setting<Double> topMargin = new Setting<Double>("page.topMargin", 36.0);
    /**
     * The defaults work out as 540 = 612 - 2 × 36 for the printable width and 720 = 792 - 2 × 36
     * for the printable height.
     */
    private static final Setting<Double> rightMargin = new Setting<Double>("page.rightMargin", 540.0);
    private static final Setting<Double> bottomMargin = new Setting<Double>("page.bottomMargin", 720.0);
    private static final Setting<Integer> orientation = new Setting<Integer>("page.orientation", 1);
    // -1: no paper size, as the list of paper sizes may be empty
    private static final Setting<Integer> paperSizeIndex = new Setting<Integer>("page.paperSizeIndex", -1);

    // Print settings
    private static final Setting<String> mode = new Setting<String>("print.mode", "");
    private static final Setting<Integer> copies = new Setting<Integer>("print.copies", 1);
    private static final Setting<Integer> primaryCount = new Setting<Integer>("print.primaryCount", 1);
    private static final Setting<Integer> secondaryCount = new Setting<Integer>("print.secondaryCount", 1);
    private static final Setting<String> colorMode = new Setting<String>("print.colorMode", "");
    private static final Setting<Boolean> enabled = new Setting<Boolean>("print.enabled", false);
    private static final Setting<Boolean> duplex = new Setting<Boolean>("print.duplex", false);
    private static final Setting<String> style = new Setting<String>("print.style", "");
    private static final Setting<Boolean> options = new Setting<Boolean>("print.options", false);
    private static final Setting<Boolean> option = new Setting<Boolean>("print.option", false);
    private static final Setting<Boolean> keep = new Setting<Boolean>("date.keep", false);
    private static final Setting<String> dateFormat = new Setting<String>("date.format", "");
    private static final Setting<String> dateSeparator = new Setting<String>("date.separator", "");
    private static final Setting<String> format = new Setting<String>("date.order", "");
    private static final Setting<String> name = new Setting<String>("user.name", "");
    private static final Setting<String> code = new Setting<String>("user.code", "");
    private static final Setting<Integer> number = new Setting<Integer>("user.number", 0);
    private static final Setting<String> password = new Setting<String>("user.password", "");

    // The address (host:port) of the filter server; none keeps the program offline
    private static final Setting<String> server = new Setting<String>("server", "");
    /**
     * The default comes from the JVM locale when the class loads, for example en_US; a stored
     * value overrides it.
     */
    private static final Setting<String> locale = new Setting<String>("locale", Locale.getDefault().toString());
    private static final Setting<String> lastExportDir = new Setting<String>("export.dir", "");

    /**
     * Made on demand by getInstance. The static Setting fields are created at class load and reach
     * the instance only when they are first read or written.
     */
    private static AppConfig instance = null;

    private final Properties values = new Properties();
    private final File file;

    private AppConfig() {
        // Getting the path also creates the per-user folder if it does not exist, through
        // AppDirectory.getPath.
        file = new File(new AppDirectory(getOrganization(), getApplication()).getPath(), "settings.properties");
        // If the file is missing or cannot be read, the map stays empty and every setting reads
        // its default. The failure is only passed to MessageDisplay.info.
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            MessageDisplay.info("No settings read from " + file + ": " + e.getMessage());
        }
    }

    /**
     * Synchronized, so two threads that call this at the same moment still build and load only one
     * instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Returns the live map itself, so whatever is changed through it is seen by every Setting.
     */
    Properties getValues() {
        return values;
    }

    File getFile() {
        return file;
    }

    /**
     * Together with getApplication, this names the folder .brabeza/spv under the user's home
     * folder.
     */
    public static String getOrganization() {
        return "brabeza";
    }

    public static String getApplication() {
        return "spv";
    }

    public String getLocale() {
        return locale.getValue();
    }

    public String getLastExportDir() {
        // Empty until setLastExportDir stores a folder.
        return lastExportDir.getValue();
    }

    public void setLastExportDir(String dir) {
        lastExportDir.setValue(dir);
    }

    /**
     * Every caller gets the same shared Setting objects, so all of them read and write the same
     * keys.
     */
    public static Setting<String> scaleModeSetting() { return scaleMode; }
    public static Setting<Integer> zoomPercentSetting() { return zoomPercent; }
    public static Setting<Integer> pagesWideSetting() { return pagesWide; }
    public static Setting<Integer> pagesTallSetting() { return pagesTall; }
    public static Setting<Boolean> showHeadersSetting() { return showHeaders; }
    public static Setting<String> printQualitySetting() { return printQuality; }
    public static Setting<Boolean> centeredSetting() { return centered; }
    public static Setting<Double> paperWidthSetting() { return paperWidth; }
    public static Setting<Double> paperHeightSetting() { return paperHeight; }
    public static Setting<Double> leftMarginSetting() { return leftMargin; }
    public static Setting<Double> topMarginSetting() { return topMargin; }
    public static Setting<Double> rightMarginSetting() { return rightMargin; }
    public static Setting<Double> bottomMarginSetting() { return bottomMargin; }
    public static Setting<Integer> orientationSetting() { return orientation; }
    public static Setting<Integer> paperSizeIndexSetting() { return paperSizeIndex; }

    public static Setting<String> modeSetting() { return mode; }
    public static Setting<Integer> copiesSetting() { return copies; }
    public static Setting<Integer> primaryCountSetting() { return primaryCount; }
    public static Setting<Integer> secondaryCountSetting() { return secondaryCount; }
    public static Setting<String> colorModeSetting() { return colorMode; }
    public static Setting<Boolean> enabledSetting() { return enabled; }
    public static Setting<Boolean> duplexSetting() { return duplex; }
    public static Setting<String> styleSetting() { return style; }
    public static Setting<Boolean> optionsSetting() { return options; }
    public static Setting<Boolean> optionSetting() { return option; }
    public static Setting<Boolean> keepSetting() { return keep; }
    public static Setting<String> dateFormatSetting() { return dateFormat; }
    public static Setting<String> dateSeparatorSetting() { return dateSeparator; }
    public static Setting<String> formatSetting() { return format; }
    public static Setting<String> nameSetting() { return name; }
    public static Setting<String> codeSetting() { return code; }
    public static Setting<Integer> numberSetting() { return number; }
    public static Setting<String> passwordSetting() { return password; }
    public static Setting<String> serverSetting() { return server; }
}
