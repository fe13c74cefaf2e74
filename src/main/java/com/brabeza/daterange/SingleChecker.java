package com.brabeza.daterange;

import java.io.File;

/**
 * Checks that a path names an existing file.
 */
public class SingleChecker {

    /**
     * False for a directory and for a path that does not exist.
     */
    public boolean check(String path) {
        return new File(path).isFile();
    }
}
