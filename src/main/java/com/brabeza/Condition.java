package com.brabeza;

/**
 * The test a DateRange applies to a value.
 */
public enum Condition {
    /**
     * IS_ANY_VALUE and EQUALS take any value; the rest match only dates.
     */
    IS_ANY_VALUE,
    EQUALS,
    BETWEEN,
    OUTSIDE,
    ON,
    BEFORE,
    AFTER
}
