/*
 * Wraps the text in single quotes, doubling any quote inside, when it holds a letter or a quote,
 * so that a pattern reads it literally: h becomes 'h', while - stays as it is.
 */
package com.brabeza.spv;

/**
 * Quotes a separator for use inside a date pattern.
 */
class PatternCipher {

    static String cipher(String text) {
        for (char c : text.toCharArray()) {
            if (Character.isLetter(c) || c == '\'') {
                return "'" + text.replace("'", "''") + "'";
            }
        }
        return text;
    }
}
