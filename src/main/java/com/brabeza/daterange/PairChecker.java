package com.brabeza.daterange;

import java.io.File;

/**
 * Checks that a file given as a folder and a name exists.
 */
public class PairChecker {

    /** True when b inside folder a, or the joined text a + b, exists. */
    public boolean check(String a, String b) {
        return new File(a, b).exists() || new File(a + b).exists();
    }
}
