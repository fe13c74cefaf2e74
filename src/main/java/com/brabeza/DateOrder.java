package com.brabeza;

/**
 * The order of day, month and year in a date.
 */
public enum DateOrder {
    /**
     * Day, month or year first; only MDY picks a DatePattern's second pattern.
     */
    DMY,
    MDY,
    YMD
}
