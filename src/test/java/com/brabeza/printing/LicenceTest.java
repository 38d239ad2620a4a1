/*
 * Checks the licence path and the platform and Help helpers. A fresh start with an empty home
 * exits with status 1 and an error, Flags and AppSupport refuse every key, and Flags.describe
 * reports a missing file or the file's trimmed text. The Help tests read the log named by
 * XDG_OPEN_LOG, which holds one line per address opened.
 */
package com.brabeza.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brabeza.printing.PlatformDetector.Platform;

public class LicenceTest {

    @Test
    public void theStartEndsWithoutAValidLicence() throws Exception {
        File errors = File.createTempFile("start", ".log");
        // The child's class path is the compiled classes plus the location of the code holding
        // org.jdom.Element.
        String jdom = new File(org.jdom.Element.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // A new temporary home directory means no licence file exists; standard output is
        // discarded and only errors are kept.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + Files.createTempDirectory("home"), "-cp", "target/classes" + File.pathSeparator + jdom,
                SPVFrame.class.getName()).redirectError(errors).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Waits at most 60 seconds and stops the child either way, then checks that it ended with
        // status 1.
        boolean ended = start.waitFor(60, TimeUnit.SECONDS);
        start.destroy();
        assertTrue(ended);
        assertEquals(1, start.exitValue());
        String said = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8);
        assertTrue(said, said.contains("No valid licence"));
    }

    @Test
    public void everyLicenceIsRefused() throws Exception {
        assertFalse(Flags.isValid("any licence", SPVFrame.VERSION));
        assertTrue(Flags.isExpired("any licence"));
        assertTrue(Flags.isLimited("any licence"));
        assertFalse(AppSupport.checkState(false, SPVFrame.VERSION, false));
        assertFalse(AppSupport.checkState(true, SPVFrame.VERSION, false));

        File licence = File.createTempFile("licence", ".txt");
        // A missing path gives a message naming it; an existing file gives its text with the
        // leading space and trailing newline trimmed.
        assertEquals("No licence file at " + licence + ".gone", Flags.describe(licence + ".gone"));
        Files.write(licence.toPath(), " key 42\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("key 42", Flags.describe(licence.getPath()));
    }

    @Test
    public void thePlatformFollowsTheSystemNameAndItsWidth() {
        // Windows and Linux pick their 64 variants for amd64 and aarch64 and their plain ones for
        // x86 and i386; Mac OS X has one value whatever the width, and an unknown system gives
        // OTHER even on amd64.
        assertEquals(Platform.WINDOWS64, PlatformDetector.detect("Windows 11", "amd64"));
        assertEquals(Platform.WINDOWS, PlatformDetector.detect("Windows XP", "x86"));
        assertEquals(Platform.MACOS_X, PlatformDetector.detect("Mac OS X", "aarch64"));
        assertEquals(Platform.LINUX64, PlatformDetector.detect("Linux", "aarch64"));
        assertEquals(Platform.LINUX, PlatformDetector.detect("Linux", "i386"));
        assertEquals(Platform.OTHER, PlatformDetector.detect("FreeBSD", "amd64"));
    }

    // Waits for the stand-in xdg-open to record an address after the first lines of its log
    private static boolean opened(int after, String address) throws Exception {
        // Polls up to 200 rounds of 50 ms, about 10 seconds, looking only past the first after
        // lines.
        for (int i = 0; i < 200; i++) {
            List<String> lines = opened();
            if (lines.subList(after, lines.size()).contains(address)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static List<String> opened() throws Exception {
        Path log = Paths.get(System.getenv("XDG_OPEN_LOG"));
        // A missing log counts as no lines yet.
        return Files.exists(log) ? Files.readAllLines(log) : Collections.<String>emptyList();
    }

    @Test
    public void helpOpensItsAddress() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        // Counting the lines first means only lines written after the click are searched.
        int before = opened().size();
        Ui.run(() -> FrameTest.item(frame, "Help", "Help contents").doClick());
        assertTrue(opened(before, ""));
        Ui.run(frame::dispose);
    }

    @Test
    public void sendInformationMailsTheLicenceFileDescription() throws Exception {
        SPVFrame frame = Ui.open(Ui.sample());
        int before = opened().size();
        Ui.run(() -> FrameTest.item(frame, "Help", "Send information").doClick());
        File folder = new File(new File(System.getProperty("user.home"), ".brabeza"), "spv");
        // The address must be describe's missing-file message for the spv folder under the home
        // directory.
        assertTrue(opened(before, "No licence file at " + folder));
        Ui.run(frame::dispose);
    }
}
