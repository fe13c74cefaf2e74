package com.brabeza.daterange;

import com.brabeza.DateOrder;

/**
 * One date format: its pattern for day-first and year-first orders (A), its pattern for
 * month-first order (B), and its key.
 */
public class DatePattern {

    private final String patternA;
    private final String patternB;
    private final int key;

    public DatePattern(String patternA, String patternB, int key) {
        this.patternA = patternA;
        this.patternB = patternB;
        this.key = key;
    }

    public String forOrder(String dateOrder) {
        // Only MDY picks patternB; DMY, YMD and any other result of parseDateOrder pick patternA.
        return DateFormats.parseDateOrder(dateOrder) == DateOrder.MDY ? patternB : patternA;
    }

    public int getKey() {
        return key;
    }
}
