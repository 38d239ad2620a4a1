/*
 * describe is the only method that reads the disk. It returns the file's trimmed UTF-8 text, or a
 * sentence saying the file is missing or why reading failed, so callers always get text. The check
 * methods ignore their arguments and return constants.
 */
package com.brabeza.printing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The licence file. No licence scheme is part of this program: every licence is refused, and no
 * key is made.
 */
public class Flags {
    static boolean enabled = false;
    public static boolean ENABLED = false;

    static boolean exists(String path) {
        // isFile is false for a folder as well as for a missing path, so both give the
        // missing-file message.
        return new File(path).isFile();
    }

    static String read(String path) throws IOException {
        // The whole file is read at once, and trim drops surrounding whitespace such as a final
        // newline.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * The licence file's content, or that it is missing.
     */
    static String describe(String path) {
        try {
            return exists(path) ? read(path) : "No licence file at " + path;
        } catch (IOException e) {
            return "The licence file " + path + " cannot be read: " + e.getMessage();
        }
    }

    static boolean isValid(String licence, int version) {
        return false;
    }

    static boolean isExpired(String licence) {
        return true;
    }

    static boolean isLimited(String licence) {
        return true;
    }
}
