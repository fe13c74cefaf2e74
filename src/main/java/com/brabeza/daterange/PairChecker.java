package com.brabeza.daterange;

import java.io.File;

/**
 * Checks that a file given as a folder and a name exists.
 */
public class PairChecker {

    /** True when the name inside the folder, or the joined text folder + name, exists. */
    public boolean check(String folder, String name) {
        // Folder "/tmp/a" with name "b.txt" also tries "/tmp/ab.txt".
        return new File(folder, name).exists() || new File(folder + name).exists();
    }
}
