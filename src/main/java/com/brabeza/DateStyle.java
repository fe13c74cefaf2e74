package com.brabeza;

/**
 * The date formats the program offers; each one's key is its position in this list.
 */
public enum DateStyle {
    DD_MM_YY_HH_MM,
    DD_MM_YY,
    DD_MMMMM_YYYY_HH_MM,
    DD_MMMMM_YYYY,
    DD_MMM_HH_MM,
    DD_MMM_YY,
    DD_MMMMM,
    DD_MMM,
    EEE_DD_MM_YY_HH_MM,
    EEE_DD_MM_YY,
    EEE_DD_MMM_YY,
    EEE_HH_MM,
    DD_MM,
    DD,
    HH_MM,
    EEE_DD_MMM,
    EEE_DD_MM,
    EEE_DD,
    DD_MM_YYYY,
    YYYY_MM_DD;

    /**
     * The key is the ordinal, so reordering or inserting constants changes the keys stored for
     * existing choices.
     */
    public int getValue() {
        return ordinal();
    }

    /**
     * Only YYYY_MM_DD is year first with '-'; every other style is day first with '/'.
     */
    public DateOrder getFormatFirst() {
        return this == YYYY_MM_DD ? DateOrder.YMD : DateOrder.DMY;
    }

    public String getDateSeparator() {
        return this == YYYY_MM_DD ? "-" : "/";
    }
}
