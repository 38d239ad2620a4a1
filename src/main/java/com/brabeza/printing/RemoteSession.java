/*
 * Answers isConnected from a single private static flag that starts false.
 */
package com.brabeza.printing;

/**
 * Whether this window follows another window's online session, whose filter changes it then
 * leaves to that window to send.
 */
class RemoteSession {
    private static boolean connected = false;

    static boolean isConnected() {
        return connected;
    }
}
