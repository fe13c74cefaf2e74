package com.brabeza.daterange;

/**
 * Configuration switches read by the export file chooser.
 */
public class ConfigFlags {

    /**
     * Off by default; one static switch for the whole program.
     */
    public static boolean debugOption = false;
}
