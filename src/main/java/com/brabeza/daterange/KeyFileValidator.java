package com.brabeza.daterange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and checks the licence key file. The key is plain text of
 * name=value lines; the names read are "version" (a whole number that must
 * equal the build version), "type" (the value "trial" marks a trial key)
 * and "restricted" (the value "true" marks a restricted key).
 */
public class KeyFileValidator {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String readKeyFile(String path) throws IOException {
        // Files.readString decodes UTF-8 and throws an IOException on bytes that aren't valid
        // UTF-8.
        return Files.readString(Path.of(path));
    }

    public static boolean matchesVersion(String key, int buildVersion) {
        String version = valueOf(key, "version");
        if (version == null) {
            return false;
        }
        try {
            // The value is already trimmed: "07" matches 7, while "7.0" fails the parse and gives
            // false.
            return Integer.parseInt(version) == buildVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isTrial(String key) {
        // A missing "type" line gives null, which never equals "trial".
        return "trial".equalsIgnoreCase(valueOf(key, "type"));
    }

    public static boolean isRestricted(String key) {
        return "true".equalsIgnoreCase(valueOf(key, "restricted"));
    }

    /** The value of the first line "name=value" with the given name, or null. */
    private static String valueOf(String key, String name) {
        // \R splits on any line break, so files with Windows line ends read the same.
        for (String line : key.split("\\R")) {
            int eq = line.indexOf('=');
            // eq > 0 skips lines without '=' or with an empty name; names are case-sensitive and
            // only the first match counts.
            if (eq > 0 && line.substring(0, eq).trim().equals(name)) {
                return line.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
