/*
 * Passes each resource text through StringDecoder.decode and returns its result.
 */
package com.brabeza.printing;

/**
 * Resource texts of the dialogs.
 */
class RuntimeSupport {

    static String translateResource(String text) {
        return StringDecoder.decode(text);
    }
}
