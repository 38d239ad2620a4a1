/*
 * Keeps a single static Properties table of settings that is loaded once, on the first lookup,
 * from a file in a per-user directory. lookup rejects keys outside a fixed whitelist, fills any
 * key the file lacks from getDefaultValue, and turns every failure into a shown message and an
 * empty result. getConfigPath and getConfigDirectory build the file location from system
 * properties and create the directory if needed. Static initialisers run in text order, so
 * encodedStrings is built before sentinelKeys and the static block read it.
 */
package com.brabeza.printing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {
    /**
     * Keys, defaults, property names and path parts are all fixed positions in this table.
     * Inserting or removing an entry shifts every index used below.
     */
    private static final String[] encodedStrings = {
        xorString(xorChars("")), // 0
        xorString(xorChars("")), // 1
        xorString(xorChars("")), // 2
        xorString(xorChars("")), // 3
        xorString(xorChars("")), // 4
        xorString(xorChars("")), // 5
        xorString(xorChars("")), // 6
        xorString(xorChars("")), // 7
        xorString(xorChars("")), // 8
        xorString(xorChars("")), // 9
        xorString(xorChars("")), // 10
        xorString(xorChars("")), // 11
        xorString(xorChars("")), // 12
        xorString(xorChars("")), // 13
        xorString(xorChars("")), // 14
        xorString(xorChars("")), // 15
        xorString(xorChars("")), // 16
        xorString(xorChars("")), // 17
        xorString(xorChars("")), // 18
        xorString(xorChars("")), // 19
        xorString(xorChars("")), // 20
        xorString(xorChars("")), // 21
        xorString(xorChars("")), // 22
        xorString(xorChars("")), // 23
        xorString(xorChars("")), // 24
        xorString(xorChars("")), // 25
        xorString(xorChars("")), // 26
        xorString(xorChars("")), // 27
        xorString(xorChars("")), // 28
        xorString(xorChars("")), // 29
        xorString(xorChars("")), // 30
        xorString(xorChars("")), // 31
        xorString(xorChars("")), // 32
        xorString(xorChars("")), // 33
        xorString(xorChars("")), // 34
        xorString(xorChars("")), // 35
        xorString(xorChars("")), // 36
        xorString(xorChars("")), // 37
        xorString(xorChars("")), // 38
        xorString(xorChars("")), // 39
        xorString(xorChars("")), // 40
        xorString(xorChars("")), // 41
        xorString(xorChars("")), // 42
        xorString(xorChars("")), // 43
        xorString(xorChars("")), // 44
        xorString(xorChars("")), // 45
        xorString(xorChars("")), // 46
        xorString(xorChars("")), // 47
        xorString(xorChars("")), // 48
        xorString(xorChars("")), // 49
        xorString(xorChars("")), // 50
        xorString(xorChars("")), // 51
        xorString(xorChars("")), // 52
        xorString(xorChars("")), // 53
        xorString(xorChars("")), // 54
        xorString(xorChars("")), // 55
        xorString(xorChars("")), // 56
        xorString(xorChars("")), // 57
        xorString(xorChars("")), // 58
        xorString(xorChars("")), // 59
        xorString(xorChars("")), // 60
        xorString(xorChars("")), // 61
        xorString(xorChars("")), // 62
        xorString(xorChars("")), // 63
        xorString(xorChars("")), // 64
        xorString(xorChars("")), // 65
        xorString(xorChars("")), // 66
        xorString(xorChars("")), // 67
        xorString(xorChars("")), // 68
        xorString(xorChars("")), // 69
        xorString(xorChars("")), // 70
        xorString(xorChars("")), // 71
        xorString(xorChars("")), // 72
        xorString(xorChars("")), // 73
        xorString(xorChars("")), // 74
        xorString(xorChars("")), // 75
        xorString(xorChars("")), // 76
        xorString(xorChars("")), // 77
        xorString(xorChars("")), // 78
        xorString(xorChars("")), // 79
        xorString(xorChars("")), // 80
        xorString(xorChars(""))  // 81
    };
    /**
     * A null value means nothing has been loaded yet. It is set to an empty table before loading,
     * so a failed load leaves an empty table and no later retry.
     */
    private static Properties props = null;
    private static boolean loaded = false;
    /**
     * Joined with fileExtension in getConfigPath to name the fallback file whose existence is
     * tested.
     */
    private static String baseName = xorString(xorChars(""));
    private static String fileExtension = xorString(xorChars(""));
    /**
     * Joins the directory parts in getConfigPath and getConfigDirectory.
     */
    public static final String fileSeparator = System.getProperty(xorString(xorChars("")));
    /**
     * All four entries are also in isKnownKey's whitelist, so they pass lookup's validation.
     */
    public static final String[] sentinelKeys = { encodedStrings[65], encodedStrings[78], encodedStrings[76], encodedStrings[77] };
    /**
     * These three are assigned once in the static block, each through StringDecoder.decode.
     */
    public static final String defaultValueOne;
    public static final String defaultValueTwo;
    public static final String defaultValueThree;
    public static final String zeroString;
    private static final Vector<ConfigTask> pendingTasks;
    private static final Map<String, Vector<ConfigTask>> tasksByKey;
    public static boolean enabled = false;

    /**
     * Never lets an Exception escape. An unknown key, or a null key that makes isKnownKey throw,
     * shows a message with the key appended and returns "". For example, lookup(null) appends
     * "null" to the message.
     */
    public static String lookup(String key) {
        try {
            return readValue(key);
        } catch (Exception ex) {
            MessageDisplay.show(StringDecoder.decode(encodedStrings[80]) + encodedStrings[81] + key);
            return "";
        }
    }

    private static String readValue(String key) throws Exception {
        // The key is rejected before props is touched, so an invalid key never triggers the file
        // load.
        if (!isKnownKey(key)) {
            StringBuffer buf = new StringBuffer(StringDecoder.decode(encodedStrings[0]));
            buf.append(key);
            throw new Exception(buf.toString());
        }
        if (props == null) {
            props = new Properties();
            // A missing or unreadable file is ignored. Every key then falls back to its default.
            try {
                loadProperties();
            } catch (IOException ioe) {
            }
        }
        // The default is stored in props, so later lookups of the same key return it without
        // calling getDefaultValue again. It is kept only in memory and is never written to the
        // file here.
        if (!props.containsKey(key)) {
            setDefaultValue(key);
        }
        return props.getProperty(key);
    }

    /**
     * Tests the key against a fixed set of table entries with equals. A null key throws
     * NullPointerException, which lookup catches.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(encodedStrings[70]) || key.equals(encodedStrings[66]) ||
               key.equals(encodedStrings[69]) || key.equals(encodedStrings[15]) ||
               key.equals(encodedStrings[17]) || key.equals(encodedStrings[16]) ||
               key.equals(encodedStrings[50]) || key.equals(encodedStrings[75]) ||
               key.equals(encodedStrings[67]) || key.equals(encodedStrings[71]) ||
               key.equals(encodedStrings[72]) || key.equals(encodedStrings[68]) ||
               key.equals(encodedStrings[37]) || key.equals(encodedStrings[59]) ||
               key.equals(encodedStrings[21]) || key.equals(encodedStrings[63]) ||
               key.equals(encodedStrings[52]) || key.equals(encodedStrings[46]) ||
               key.equals(encodedStrings[45]) || key.equals(encodedStrings[6]) ||
               key.equals(encodedStrings[56]) || key.equals(encodedStrings[30]) ||
               key.equals(encodedStrings[65]) || key.equals(encodedStrings[78]) ||
               key.equals(encodedStrings[76]) || key.equals(encodedStrings[77]) ||
               key.equals(encodedStrings[14]) || key.equals(encodedStrings[62]) ||
               key.equals(encodedStrings[25]) || key.equals(encodedStrings[9]) ||
               key.equals(encodedStrings[28]) || key.equals(encodedStrings[29]) ||
               key.equals(encodedStrings[33]) || key.equals(encodedStrings[26]) ||
               key.equals(encodedStrings[51]) || key.equals(encodedStrings[35]) ||
               key.equals(encodedStrings[20]) || key.equals(encodedStrings[11]) ||
               key.equals(encodedStrings[36]) || key.equals(encodedStrings[39]) ||
               key.equals(encodedStrings[60]) || key.equals(encodedStrings[18]) ||
               key.equals(encodedStrings[27]) || key.equals(encodedStrings[38]) ||
               key.equals(encodedStrings[40]) || key.equals(encodedStrings[58]) ||
               key.equals(encodedStrings[23]) || key.equals(encodedStrings[73]) ||
               key.equals(encodedStrings[19]) || key.equals(encodedStrings[79]) ||
               key.equals(encodedStrings[74]) || key.equals(encodedStrings[42]) ||
               key.equals(encodedStrings[55]) || key.equals(encodedStrings[41]) ||
               key.equals(encodedStrings[7]);
    }

    /**
     * Walks an if/else chain, and the first matching key wins. Any key with no branch, including
     * whitelisted ones such as entry 66, falls through to "". For example, a key equal to entry 23
     * returns entry 10. The value for entry 16 is computed by PathResolver from entry 32, while
     * entry 50 returns entry 32 as is.
     */
    public static String getDefaultValue(String key) {
        if (key.equals(encodedStrings[17]) || key.equals(encodedStrings[37]))
            return "";
        else if (key.equals(encodedStrings[23]))
            return encodedStrings[10];
        else if (key.equals(encodedStrings[42]))
            return "";
        else if (key.equals(encodedStrings[15]))
            return zeroString;
        else if (key.equals(encodedStrings[50]))
            return encodedStrings[32];
        else if (key.equals(encodedStrings[16]))
            return PathResolver.resolve(encodedStrings[32]);
        else if (key.equals(encodedStrings[59]) || key.equals(encodedStrings[45]) ||
                 key.equals(encodedStrings[55]) || key.equals(encodedStrings[41]))
            return "";
        else if (key.equals(encodedStrings[21]))
            return encodedStrings[53];
        else if (key.equals(encodedStrings[46]))
            return defaultValueTwo;
        else if (key.equals(encodedStrings[56]))
            return defaultValueThree;
        else if (key.equals(encodedStrings[63]) || key.equals(encodedStrings[52]))
            return "";
        else if (key.equals(encodedStrings[30]))
            return defaultValueOne;
        else if (key.equals(encodedStrings[26]))
            return encodedStrings[13];
        else if (key.equals(encodedStrings[51]))
            return encodedStrings[57];
        else if (key.equals(encodedStrings[35]))
            return encodedStrings[13];
        else if (key.equals(encodedStrings[20]))
            return encodedStrings[57];
        else if (key.equals(encodedStrings[11]))
            return encodedStrings[13];
        else if (key.equals(encodedStrings[36]))
            return encodedStrings[57];
        else if (key.equals(encodedStrings[14]))
            return encodedStrings[49];
        else if (key.equals(encodedStrings[62]))
            return encodedStrings[31];
        else if (key.equals(encodedStrings[25]))
            return encodedStrings[12];
        else if (key.equals(encodedStrings[9]))
            return encodedStrings[12];
        else if (key.equals(encodedStrings[28]))
            return encodedStrings[43];
        else if (key.equals(encodedStrings[29]))
            return encodedStrings[61];
        else if (key.equals(encodedStrings[33]))
            return "";
        else if (key.equals(encodedStrings[39]))
            return encodedStrings[47];
        else if (key.equals(encodedStrings[60]))
            return encodedStrings[44];
        else if (key.equals(encodedStrings[18]))
            return encodedStrings[8];
        else if (key.equals(encodedStrings[27]))
            return encodedStrings[54];
        else if (key.equals(encodedStrings[38]))
            return encodedStrings[48];
        else if (key.equals(encodedStrings[40]))
            return encodedStrings[24];
        else if (key.equals(encodedStrings[6]))
            return "";
        else if (key.equals(encodedStrings[58]))
            return "";
        else if (key.equals(encodedStrings[19]))
            return encodedStrings[22];
        else if (key.equals(encodedStrings[7]))
            return encodedStrings[34];
        else
            return "";
    }

    /**
     * Requires props to exist already, otherwise props.setProperty throws NullPointerException.
     * readValue creates props before calling this.
     */
    static void setDefaultValue(String key) {
        props.setProperty(key, getDefaultValue(key));
    }

    private static void loadProperties() throws IOException {
        // getConfigPath(true) may create the settings directory as a side effect.
        String configPath = getConfigPath(true);
        File configFile = new File(configPath);
        // If no file exists at the new path, a file at entry 64 is moved there. The result of
        // renameTo is not checked, so a failed move just shows up as a missing file at the next
        // step.
        if (!configFile.exists()) {
            File legacyFile = new File(encodedStrings[64]);
            if (legacyFile.exists()) {
                legacyFile.renameTo(new File(configPath));
            }
        }
        // A missing file throws FileNotFoundException, an IOException that readValue catches.
        // try-with-resources closes the stream even when load throws.
        try (FileInputStream in = new FileInputStream(configPath)) {
            props.load(in);
        }
    }

    /**
     * Removes only the plain space character, so tabs stay. For example, "a b c" becomes "abc".
     */
    private static String stripSpaces(String str) {
        StringBuffer result = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (ch != ' ') {
                result.append(ch);
            }
        }
        return result.toString();
    }

    public static String getConfigPath(boolean checkExists) {
        // Entry 3 is kept only if reading the system property named by entry 2 throws.
        String overrideName = encodedStrings[3];
        try {
            overrideName = System.getProperty(encodedStrings[2]);
        } catch (Exception ex) {
        }
        String configDir = getConfigDirectory();
        // Used in place of the per-user directory when getConfigDirectory returns "", meaning the
        // directory could not be created.
        String fallbackDir = encodedStrings[1] + fileSeparator;
        String fileName = stripSpaces(overrideName) + fileExtension;
        String path = (configDir.equals("") ? fallbackDir : configDir) + fileName;
        File configFile = new File(path);
        // With checkExists false the built path is always returned. Otherwise it is returned only
        // if that file exists or the fallback file baseName plus fileExtension exists, and "" is
        // returned in every other case.
        if (!checkExists || configFile.exists() ||
            new File(fallbackDir + baseName + fileExtension).exists()) {
            return path;
        }
        return "";
    }

    public static String getConfigDirectory() {
        // The directory path ends with a separator so a file name can be appended directly.
        String dirPath = System.getProperty(encodedStrings[4]) + fileSeparator + encodedStrings[5] + fileSeparator;
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            // mkdir creates only the last level, so this fails, returning "", when the parent
            // directory is missing.
            if (dirFile.mkdir()) {
                return dirPath;
            } else {
                return "";
            }
        }
        return dirPath;
    }

    static {
        // This block runs after every field initialiser above it in the class, so encodedStrings
        // and both helpers are ready here.
        pendingTasks = new Vector<ConfigTask>();
        tasksByKey = new HashMap<String, Vector<ConfigTask>>();
        defaultValueOne = StringDecoder.decode(xorString(xorChars("")));
        defaultValueTwo = StringDecoder.decode(xorString(xorChars("")));
        defaultValueThree = StringDecoder.decode(xorString(xorChars("")));
        // Returned by getDefaultValue as the default for the key at entry 15.
        zeroString = Integer.toString(0);
    }

    // First decoding step: a single-character string only has its first char flipped.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Strings of two or more chars come back unchanged. Changing the array from toCharArray
        // leaves s itself untouched.
        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // Second decoding step: every char is XORed with a five-byte repeating key.
    private static String xorString(char[] c) {
        for (int i = 0; i < c.length; i++) {
            // Position i uses key i % 5, so index 7 gets 0x46. intern makes equal results share
            // one instance, but the key checks above still compare with equals.
            char key = switch (i % 5) { case 0 -> (char)0x38; case 1 -> (char)0x5B; case 2 -> (char)0x46; case 3 -> (char)0x5A; default -> (char)0x38; };
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
