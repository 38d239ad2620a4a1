/*
 * Reports a failed write of a project file, carrying a message together with the underlying cause.
 */
package com.brabeza;

/**
 * A project file that could not be written.
 */
public class ExportException extends Exception {

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
