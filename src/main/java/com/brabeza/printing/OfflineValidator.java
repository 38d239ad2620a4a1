/*
 * Passes open and the address to ProxyValidator.start and returns its result.
 */
package com.brabeza.printing;

/**
 * Opens a link on macOS with open.
 */
class OfflineValidator {

    boolean open(String address) {
        return ProxyValidator.start("open", address);
    }
}
