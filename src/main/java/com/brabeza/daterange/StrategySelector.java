package com.brabeza.daterange;

import java.io.File;

/**
 * Chooses how AppHelper.validatePair checks a path on this platform.
 */
public class StrategySelector {

    /** The ways a path can be checked. */
    public enum Strategy { Separators, SeparatorsNew, Separator, Pattern, PatternNew }

    /** Separator where the file separator is '/', otherwise Separators. */
    public Strategy getStrategy() {
        // Unix-like systems use '/', while Windows uses '\\' and gets Separators.
        return File.separatorChar == '/' ? Strategy.Separator : Strategy.Separators;
    }
}
