package com.brabeza.daterange;

import java.io.File;

/**
 * Picks the directory where the key file is looked for: the primary
 * directory when it exists, else the secondary one when it exists.
 */
public class StorageLocator {

    private final String primaryDir;
    private final String secondaryDir;

    public StorageLocator(String primaryDir, String secondaryDir) {
        this.primaryDir = primaryDir;
        this.secondaryDir = secondaryDir;
    }

    /** The first of the two directories that exists, else the primary one. */
    public String getBasePath() {
        // Checked on each call, so a directory created later is picked up.
        if (new File(primaryDir).isDirectory()) {
            return primaryDir;
        }
        if (new File(secondaryDir).isDirectory()) {
            return secondaryDir;
        }
        // When neither exists, the primary path is still returned, so the result need not exist.
        return primaryDir;
    }
}
