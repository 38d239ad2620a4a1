/*
 * Two static flags that other code reads; they are mutable and shared by every dialog.
 */
package com.brabeza.printing;

/**
 * Switches of the settings dialogs; both stay off.
 */
class Options {
    static boolean debug = false;
    static boolean stopEarly = false;
}
