package com.brabeza.printing;

/**
 * Opens a link on macOS with open.
 */
class OfflineValidator {

    boolean validate(String address) {
        return ProxyValidator.start("open", address);
    }
}
