/*
 * Joins a relative path to SPVFrame.getBaseDir, e.g. "fonts/a.ttf" run from /home/u/app gives
 * /home/u/app/fonts/a.ttf.
 */
package com.brabeza.printing;

import java.io.File;

/**
 * Resolves a path against the folder the program runs from.
 */
class PathResolver {

    static String resolve(String path) {
        return new File(SPVFrame.getBaseDir(), path).getPath();
    }
}
