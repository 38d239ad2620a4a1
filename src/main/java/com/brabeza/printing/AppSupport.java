/*
 * Holds static helpers for the Swing application: UI scaling and spacers, path and file-name
 * helpers, platform checks, locale and font setup, the data-file check, file export and link
 * opening. Property keys, file names and UIManager keys come from the strings table, which is
 * built once at class load by passing each entry through decodeChars and then decodeString.
 * initLookAndFeel sets the default locale and fills supportedLocales, and isSupportedLocale,
 * buildHelpUrl and initFonts all read that state, so it should run first. loadSettings is the one
 * instance method; it replaces the shared excluded-id list and loaded flag that the static queries
 * read.
 */
package com.brabeza.printing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppSettings;
import com.brabeza.ExportException;

/**
 * Its only non-static member is loadSettings, the SettingsListener callback; every other member is
 * static and shared across instances.
 */
public class AppSupport implements SettingsListener {

    /**
     * Filled once during class initialisation with 90 entries, indexed 0 to 89. Code elsewhere
     * reads it by fixed position, so inserting or removing an entry shifts the meaning of every
     * later index.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    public static final Color lightGray = Color.lightGray;
    public static final Color blueColor = Color.blue;
    /**
     * Defaults to 1.0; initLookAndFeel sets it to 1.2 when getSessionFlag returns 1.
     */
    private static float scale = 1.0f;
    /**
     * Uses the same two decoding steps as the table, then appends the separator; buildHelpUrl
     * places it between the host and the locale index segment.
     */
    private static final String subPath = decodeString(decodeChars("")) + StringDecoder.separator;
    /**
     * Empty until initLookAndFeel adds its six locales, so isSupportedLocale returns false before
     * that call.
     */
    private static Vector<Locale> supportedLocales = new Vector<>();
    /**
     * Replaced by loadSettings with the list from AppSettings; isNotExcluded reads it.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<>();
    private static boolean loaded = false;
    private static boolean verbose = false;

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float scale) {
        AppSupport.scale = scale;
    }

    /**
     * Example: with scale 1.2, scaleValue(10f) gives 12.0, which createSmallVSpacer truncates to a
     * 12-pixel spacer.
     */
    public static float scaleValue(float value) {
        return value * scale;
    }

    // Returns true when the data file check passes; otherwise reports the failure code to the trial manager.
    static boolean checkState(boolean localhost, int i, boolean showTrialDialog) {
        // Failure codes passed on: 4 for localhost, 1 when the data file is absent, 2 when the
        // content fails Flags.isValid for i, 3 when expired, 7 when limited.
        int exitCode;
        if (localhost) {
            exitCode = 4;
            // The && short-circuits, so when showTrialDialog is false TrialManager.attempt is
            // never called and any failure returns false.
            return showTrialDialog && TrialManager.attempt(exitCode);
        } else if (!Flags.exists(resolveDataFile())) {
            exitCode = 1;
            return showTrialDialog && TrialManager.attempt(exitCode);
        } else {
            String hostname;
            try {
                // resolveDataFile is evaluated again here, so its info or warning message is shown
                // a second time. A read failure becomes an empty host string, which still goes
                // through isValid instead of returning early.
                hostname = Flags.read(resolveDataFile());
            } catch (Exception ex) {
                hostname = "";
            }
            // The checks run in order: validity, then expiry, then limit. An entry that is both
            // expired and limited therefore reports 3.
            if (Flags.isValid(hostname, i)) {
                if (Flags.isExpired(hostname))
                    exitCode = 3;
                else if (!Flags.isLimited(hostname))
                    return true;
                else
                    exitCode = 7;
            } else
                exitCode = 2;

            return showTrialDialog && TrialManager.attempt(exitCode);
        }
    }

    /**
     * If the separator is '/', "a/b/c.txt" gives "a/b", or "a/b/" with useTrailingSlash. With no
     * separator, lastIndexOf returns -1 and substring throws. That throw, like a null path, is
     * caught and yields the empty string.
     */
    public static String parentPath(String path, boolean useTrailingSlash) {
        String parent = "";
        try {
            parent = path.substring(0, path.lastIndexOf(StringDecoder.separator)) + ((useTrailingSlash) ? StringDecoder.separator : "");
        } catch (Exception ex) { }
        return parent;
    }

    /**
     * Returns an empty string when the path has no separator, rather than the whole path.
     */
    public static String getFileName(String path) {
        String out = "";
        int slash = path.lastIndexOf(StringDecoder.separator);
        if (slash > -1) {
            out = path.substring(slash + 1, path.length());
            while (out.endsWith("")) {
                out = out.substring(0, out.length() - 1);
            }
        }
        return out;
    }

    /**
     * The action command equals the label, so one shared listener can tell buttons apart through
     * getActionCommand.
     */
    public static JButton createButton(String text, ActionListener action) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(action);
        return button;
    }

    /**
     * Fixed at 5 pixels, unlike createSmallVSpacer, which scales its height.
     */
    public static Component createSmallHSpacer() {
        return createHSpacer(5);
    }

    public static Component createHSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component createSmallVSpacer() {
        return AppSupport.createVSpacer((int)scaleValue(10f));
    }

    public static Component createVSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Returns 0 when the property is empty and 1 otherwise. initLookAndFeel takes 0 as the signal
     * to set look-and-feel and locale, and 1 to raise the scale instead.
     */
    public static int getSessionFlag() {
        return (System.getProperty(strings[0]).equals("")) ? 0 : 1;
    }

    public static boolean isWindows() {
        // The property value is lower-cased before the prefix test, so differences in letter case
        // do not affect the result.
        return System.getProperty(strings[11]).toLowerCase().startsWith(strings[10]);
    }

    public static boolean isSystemLookAndFeel() {
        // Compares class names, so it is true only on Windows when the installed look-and-feel is
        // exactly the system one.
        return isWindows() && UIManager.getSystemLookAndFeelClassName().equals(
                UIManager.getLookAndFeel().getClass().getName());
    }

    public static String getAppDir() { return SPVFrame.getBaseDir() + strings[2]; }

    /**
     * Built on getAppDir, whereas getLogDir below appends directly to the base directory.
     */
    public static String getConfigDir() { return getAppDir() + strings[76]; }

    public static String getLogDir() { return SPVFrame.getBaseDir() + strings[79];
    }

    public static String buildHelpUrl() {
        // The index segment defaults to strings[8] and is replaced only for the listed locales;
        // any other default locale keeps the default segment.
        String host = System.getProperty(strings[4]);
        String index = strings[8];
        Locale locale = Locale.getDefault();
        if (locale.equals(LocaleCodes.FIRST_TRANSLATION) || locale.equals(LocaleCodes.FIRST_TRANSLATION_VARIANT) || locale.equals(LocaleCodes.FIRST_TRANSLATION_ALTERNATE)) {
            index = strings[6];
        } else if (locale.equals(LocaleCodes.SECOND_TRANSLATION) || locale.equals(LocaleCodes.SECOND_TRANSLATION_VARIANT)) {
            index = strings[9];
        } else if (locale.equals(LocaleCodes.THIRD_TRANSLATION)) {
            index = strings[5];
        }
        // Adds a separator only when the host lacks a trailing one, so the URL never gets a
        // doubled separator at that point.
        String slash = (host.endsWith(StringDecoder.separator)) ? "" : StringDecoder.separator;
        // Result shape: strings[3], host, optional separator, subPath, index, separator,
        // strings[7], separator. It always ends with a separator.
        return strings[3] + host + (slash + subPath) + index +
                StringDecoder.separator + strings[7] + StringDecoder.separator;
    }

    public static String resolveDataFile() {
        // The per-application directory is preferred. Otherwise the path under the system-property
        // directory is returned even when that file is missing, with a warning, so callers must
        // check existence themselves, as checkState does with Flags.exists.
        AppDirectory directory = new AppDirectory(
                AppConfig.getOrganization(), AppConfig.getApplication());
        String str1 = directory.getPath() + File.separator + strings[74];
        File file1 = new File(str1);
        if (file1.exists()) {
            MessageDisplay.info(strings[70]);
            return file1.getPath();
        } else {
            String str2 = System.getProperty(strings[75]) +
                    File.separator + strings[73] + File.separator +
                    strings[74];
            if (new File(str2).exists() == false) {
                MessageDisplay.warn(strings[72] + str2);
            } else {
                MessageDisplay.info(strings[71]);
            }
            return str2;
        }
    }

    public static String getSettingsPath() {
        return getLogDir() + strings[1];
    }

    public static boolean isSettingsReadable() {
        String path = getSettingsPath();
        boolean out = false;
        // Readability is tested by opening a FileReader; a missing file or any other exception
        // leaves the result false.
        try {
            FileReader r = new FileReader(path);
            out = true;
            r.close();
        } catch (Exception ex) { }
        return out;
    }

    public static boolean isNotExcluded(int itemNumber) {
        // itemNumber is boxed to Integer, and contains compares by value through equals.
        return (!excludedIds.contains(itemNumber));
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public void loadSettings(AppSettings settings) {
        // Resets to an empty list and not-loaded first, so a null settings argument leaves nothing
        // excluded.
        excludedIds.clear();
        loaded = false;
        if (settings != null) {
            excludedIds = settings.getExcludedIds();
            loaded = settings.isLoaded();
        }
    }

    public static void exportToFile() {
        JFileChooser fc = new JFileChooser();
        FileTypeFilter filter = new SpvFileFilter();
        String lastExport = AppConfig.getInstance().getLastExportDir();
        if (lastExport != null && lastExport.length() > 0) {
            fc.setCurrentDirectory(new File(lastExport));
        }
        fc.setFileFilter(filter);
        int returnVal = fc.showSaveDialog(null);
        // Cancel or an error from the dialog leaves everything unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = fc.getSelectedFile().getAbsolutePath();
            AppConfig.getInstance().setLastExportDir(fc.getSelectedFile().getPath());
            // Appends the filter's extension only when the chosen name lacks it, so a name typed
            // without an extension still gets the expected type.
            if (!filter.hasExtension(fileName)) {
                fileName += filter.getExtension();
            }
            // Without a current view the chosen file is silently skipped, though the last export
            // directory has already been stored.
            if (SPVFrame.getCurrentView() != null) {
                SPVFrame.prepareExport();
                try {
                    SPVFrame.prepareExport();
                    SPVFrame.getCurrentView().exportTo(fileName);
                    MessageDisplay.status(StringDecoder.localize(strings[68]) + fileName);
                } catch (ExportException ex) {
                    MessageDisplay.warn(30, StringDecoder.localize(strings[67]));
                }
                // Runs after both a successful export and an ExportException, so the frame is
                // marked changed in either case.
                SPVFrame.setChanged(true);
            }
        }
    }

    /**
     * Each space becomes strings[69] and every other character is copied unchanged; "a b" becomes
     * "a", strings[69], "b", and empty input returns "".
     */
    public static String encodeSpaces(String input) {
        StringBuffer buf = new StringBuffer();
        int len = input.length();
        for (int i = 0; i < len; ++i) {
            char c = input.charAt(i);
            if (c == ' ') {
                buf.append(strings[69]);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    public static boolean openByPlatform(String address, String folder) {
        boolean result = false;
        // Each platform family uses its own opener; only the Windows cases pass the folder. An
        // unrecognised platform falls to default and returns false.
        switch (new PlatformDetector().detect()) {
            case WINDOWS:
            case WINDOWS64:
                result = new OnlineValidator().open(address, folder);
                break;
            case MACOS_X:
                result = new OfflineValidator().open(address);
                break;
            case LINUX:
            case LINUX64:
                result = new ProxyValidator().open(address);
                break;
            default:
                break;
        }
        return result;
    }

    public static boolean openLink(String address) {
        // Delegates with an empty folder.
        return openLink(address, "");
    }

    public static boolean openLink(String address, String folder) {
        // On failure it retries once with strings[77] prefixed to the address, and shows the info
        // message only if both attempts fail.
        boolean result = openByPlatform(address, folder);
        if (!result) {
            address = strings[77] + address;
            result = openByPlatform(address, folder);
        }
        if (!result) {
            MessageDisplay.info(20, strings[78]);
        }
        return result;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setVerbose(boolean isVerbose) {
        verbose = isVerbose;
        // A message is shown on every call, even when the value does not change.
        MessageDisplay.warn(10, (isVerbose) ? strings[81] : strings[80]);
    }

    public static boolean confirmDialog(String message, String title) {
        // Closing the dialog returns CLOSED_OPTION, which counts as no.
        int option = JOptionPane.showOptionDialog(SPVFrame.mainFrame, message,
                title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null);
        return option == JOptionPane.YES_OPTION;
    }

    /**
     * Creates a new ImageIcon from the application directory on each call.
     */
    public static Image getIconImage() { return new ImageIcon(getAppDir() + strings[12]).getImage(); }

    static void initLookAndFeel() {
        // Set before the session-flag branch, so it applies in both modes.
        System.setProperty(strings[86], strings[82]);
        if (getSessionFlag() == 0) {
            // setLookAndFeel and the locale selection share one try, so if the look-and-feel
            // throws, the locale file is never read and the default locale stays unchanged.
            try {
                UIManager.setLookAndFeel(SPVFrame.getPreferredLookAndFeel());
                String lang = readLocaleFile();
                if (lang.compareTo(strings[85]) == 0) {
                    Locale.setDefault(LocaleCodes.BASE_LOCALE);
                } else if (lang.compareTo(strings[89]) == 0) {
                    Locale.setDefault(LocaleCodes.FIRST_TRANSLATION);
                } else if (lang.compareTo(strings[88]) == 0) {
                    Locale.setDefault(LocaleCodes.SECOND_TRANSLATION);
                } else if (lang.compareTo(strings[84]) == 0) {
                    Locale.setDefault(LocaleCodes.THIRD_TRANSLATION);
                } else {
                    // An unrecognised or empty locale file leaves the default locale as it was.
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception e) {
                MessageDisplay.warn(e.getMessage());
            }
        } else {
            setScale(1.2f);
        }
        // Added in both session modes; isSupportedLocale and needsWiderControls depend on this
        // list.
        supportedLocales.add(LocaleCodes.FIRST_TRANSLATION_VARIANT);
        supportedLocales.add(LocaleCodes.FIRST_TRANSLATION);
        supportedLocales.add(LocaleCodes.FIRST_TRANSLATION_ALTERNATE);
        supportedLocales.add(LocaleCodes.SECOND_TRANSLATION);
        supportedLocales.add(LocaleCodes.SECOND_TRANSLATION_VARIANT);
        supportedLocales.add(LocaleCodes.THIRD_TRANSLATION);
        if (isWindows()) {
            System.setProperty(strings[87], strings[83]);
        }
    }

    public static boolean needsWiderControls() {
        // Delegates directly, so wider controls are used for exactly the supported locales.
        return isSupportedLocale();
    }

    public static boolean isSupportedLocale() {
        Locale current = Locale.getDefault();
        for (Locale next : supportedLocales) {
            if (current.equals(next)) {
                return true;
            }
        }
        return false;
    }

    static String readLocaleFile() {
        // A single read into an 80-character buffer, so only the first 80 characters are
        // considered, then trimmed of surrounding whitespace. A missing file yields "".
        char[] buf = new char[80];
        int n;
        try (FileReader reader = new FileReader(strings[66])) {
            n = reader.read(buf);
        } catch (Exception e) {
            return "";
        }
        return new String(buf, 0, n).trim();
    }

    public static Font getFont() {
        // Null until initFonts has run.
        return currentFont;
    }

    private static Font currentFont = null;
    static void initFonts(SPVFrame frame) {
        Locale lang = Locale.getDefault();
        // The size of the existing UIManager font is kept for every candidate font; only the
        // family changes.
        Font initFont = (Font) UIManager
                .get(strings[34]);
        try {
            currentFont = new Font(strings[36],
                    Font.PLAIN, initFont.getSize());
        } catch (Exception ex) {
            currentFont = new Font(strings[26],
                    Font.PLAIN, initFont.getSize());
        }
        GraphicsEnvironment g = GraphicsEnvironment
                .getLocalGraphicsEnvironment();
        // Family names are requested in Locale.US so they compare with the fixed candidate names
        // regardless of the default locale.
        String[] fontNames = g.getAvailableFontFamilyNames(Locale.US);
        String[] testFonts = { strings[36], strings[26] };
        // Each listed locale gets its own ordered candidate list starting with strings[36]; other
        // locales try only strings[36] and strings[26].
        if (lang.equals(LocaleCodes.FIRST_FONT_LOCALE) ||
                lang.equals(LocaleCodes.FIRST_FONT_LOCALE_VARIANT)) {
            testFonts = new String[] { strings[36], strings[64], strings[59], strings[35] };
        } else if (lang.equals(LocaleCodes.SECOND_FONT_LOCALE) ||
                lang.equals(LocaleCodes.SECOND_FONT_LOCALE_VARIANT) ||
                lang.equals(LocaleCodes.SECOND_FONT_LOCALE_ALTERNATE)) {
            testFonts = new String[] { strings[36], strings[13], strings[50], strings[16] };
        } else if (lang.equals(LocaleCodes.THIRD_FONT_LOCALE) ||
                lang.equals(LocaleCodes.THIRD_FONT_LOCALE_VARIANT)) {
            testFonts = new String[] { strings[36], strings[62], strings[49], strings[27] };
        } else if (lang.equals(LocaleCodes.FOURTH_FONT_LOCALE) ||
                lang.equals(LocaleCodes.FOURTH_FONT_LOCALE_VARIANT)) {
            testFonts = new String[] { strings[36], strings[58], strings[51], strings[60] };
        }

        // The first candidate installed on the system wins. If none is installed, the font chosen
        // in the try/catch above remains.
        for (String font : testFonts) {
            if (StringDecoder.indexOf(fontNames, font) > -1) {
                currentFont = new Font(font, Font.PLAIN,
                        initFont.getSize());
                break;
            }
        } /* default font select */
        // The same font is stored under 39 UIManager keys. strings[34] is one of them, so a second
        // call to initFonts starts from the font chosen by the first.
        UIManager.put(strings[18], currentFont);
        UIManager.put(strings[54], currentFont);
        UIManager.put(strings[56], currentFont);
        UIManager.put(strings[34], currentFont);
        UIManager.put(strings[32], currentFont);
        UIManager.put(strings[24], currentFont);
        UIManager.put(strings[44], currentFont);
        UIManager.put(strings[17], currentFont);
        UIManager.put(strings[48], currentFont);
        UIManager.put(strings[61], currentFont);
        UIManager.put(strings[20], currentFont);
        UIManager.put(strings[38], currentFont);
        UIManager.put(strings[65], currentFont);
        UIManager.put(strings[63], currentFont);
        UIManager.put(strings[37], currentFont);
        UIManager.put(strings[39], currentFont);
        UIManager.put(strings[30], currentFont);
        UIManager.put(strings[21], currentFont);
        UIManager.put(strings[43], currentFont);
        UIManager.put(strings[45], currentFont);
        UIManager.put(strings[25], currentFont);
        UIManager.put(strings[33], currentFont);
        UIManager.put(strings[57], currentFont);
        UIManager.put(strings[55], currentFont);
        UIManager.put(strings[23], currentFont);
        UIManager.put(strings[31], currentFont);
        UIManager.put(strings[29], currentFont);
        UIManager.put(strings[53], currentFont);
        UIManager.put(strings[46], currentFont);
        UIManager.put(strings[52], currentFont);
        UIManager.put(strings[41], currentFont);
        UIManager.put(strings[47], currentFont);
        UIManager.put(strings[15], currentFont);
        UIManager.put(strings[42], currentFont);
        UIManager.put(strings[40], currentFont);
        UIManager.put(strings[19], currentFont);
        UIManager.put(strings[22], currentFont);
        UIManager.put(strings[28], currentFont);
        UIManager.put(strings[14], currentFont);
        frame.setFont(currentFont);
        // Only the family name is recorded in AppSettings.
        AppSettings.setFontName(currentFont.getName());
    }

        // First stage of the string table decoding: a single character is masked on its own.
        private static char[] decodeChars(String str) {
            char[] output = str.toCharArray();
            // Only a one-character input is XORed, with 78; empty and longer arrays come back
            // unchanged. The same array is returned, not a copy.
            if (output.length < 2 && output.length != 0) {
                output[0] ^= 78;
            }
            return output;
        }

        // Second stage of the string table decoding: each character is masked by its position.
        private static String decodeString(char[] input) {
            // Modifies the input array in place. The mask cycles with the index modulo 5: index 0
            // uses 48, index 6 (6 % 5 = 1) uses 50, and index 4 uses 78.
            int len = input.length;
            int i = 0;
            while (i < len) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                input[i] = (char) (input[i] ^ mask);
                i++;
            }
            // Interned, so equal results share one String instance.
            return new String(input).intern();
        }
}
