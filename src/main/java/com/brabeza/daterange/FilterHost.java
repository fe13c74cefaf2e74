package com.brabeza.daterange;

/**
 * Owner of a FilterToolBar: applies the toolbar's filter to its records.
 */
public interface FilterHost {

    /**
     * SPVFrame ignores force and filters at once in every case.
     */
    void applyFilter(boolean force, FilterToolBar toolBar);
}
