/*
 * Five kinds of value: plain text, annotation, notes, date and hyperlink.
 */
package com.brabeza.printing;

/**
 * The kind of value a table column holds, or a date dialog asks for.
 */
public enum DateType {
    TEXT,
    ANNOTATION,
    NOTES,
    DATE,
    HYPERLINK
}
