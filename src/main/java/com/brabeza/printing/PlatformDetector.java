/*
 * Maps the os.name and os.arch system properties to a Platform: the lowercase name's prefix picks
 * the family, and an arch containing "64" picks the wide Windows or Linux kind. The static
 * overload takes both strings.
 */
package com.brabeza.printing;

/**
 * Tells the operating system the program runs on.
 */
class PlatformDetector {

    enum Platform { WINDOWS, WINDOWS64, MACOS_X, LINUX, LINUX64, OTHER }

    Platform detect() {
        return detect(System.getProperty("os.name"), System.getProperty("os.arch"));
    }

    static Platform detect(String osName, String osArch) {
        String name = osName.toLowerCase();
        // e.g. "amd64" and "x86_64" count as wide, "x86" does not; Mac OS X ignores it.
        boolean wide = osArch.contains("64");
        if (name.startsWith("windows")) {
            return wide ? Platform.WINDOWS64 : Platform.WINDOWS;
        } else if (name.startsWith("mac os x")) {
            return Platform.MACOS_X;
        } else if (name.startsWith("linux")) {
            return wide ? Platform.LINUX64 : Platform.LINUX;
        }
        return Platform.OTHER;
    }
}
