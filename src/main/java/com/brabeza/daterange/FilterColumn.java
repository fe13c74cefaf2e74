package com.brabeza.daterange;

/**
 * The filter toolbar's columns, in the order of its values.
 */
public enum FilterColumn {
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE;

    /**
     * Returns the toolbar's "any" value of this column.
     */
    String anyValue() {
        // Indexed by ordinal: a new constant needs its "any" value at the same position here.
        String[] any = {FilterToolBar.STATUS_ANY, FilterToolBar.TYPE_ANY, FilterToolBar.DATE_ANY,
                FilterToolBar.LEVEL_ANY, FilterToolBar.RESOURCE_ANY};
        return any[ordinal()];
    }
}
