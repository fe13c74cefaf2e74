package com.brabeza.daterange;

/**
 * Licence state of this run: expired unless the licence check passes.
 */
public class Trial {

    /** The build version a key file must name. */
    public static final int BUILD_VERSION = 1;

    private static Boolean expired;

    /** Runs the licence check on first use and keeps its answer. */
    public static boolean isExpired() {
        if (expired == null) {
            // A failed check means expired.
            expired = !AppHelper.checkLicense(false, BUILD_VERSION, true);
        }
        return expired;
    }
}
