/*
 * Resolves the address if needed, then hands it to ProxyValidator.start as a rundll32 command.
 */
package com.brabeza.printing;

import java.io.File;

/**
 * Opens a link on Windows with the system's URL handler; a relative address is a file in the folder given.
 */
class OnlineValidator {

    boolean open(String address, String folder) {
        String target = address;
        // An address with a colon, such as a scheme or a drive letter, or an absolute path, is
        // passed unchanged; notes.txt with folder C:\p becomes C:\p\notes.txt.
        if (!address.contains(":") && !new File(address).isAbsolute()) {
            target = new File(folder, address).getPath();
        }
        return ProxyValidator.start("rundll32", "url.dll,FileProtocolHandler", target);
    }
}
