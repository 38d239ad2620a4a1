/*
 * Keeps one static lock flag for the whole program, read with isLocked and changed with setLocked;
 * it starts unlocked.
 */
package com.brabeza.printing;

/**
 * Locked while a project is being loaded.
 */
class UpdateGuard {
    private static boolean locked = false;

    static boolean isLocked() {
        return locked;
    }

    static void setLocked(boolean isLocked) {
        locked = isLocked;
    }
}
