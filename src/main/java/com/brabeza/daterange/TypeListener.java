package com.brabeza.daterange;

/**
 * Applies the type box's selection to the filter toolbar.
 */
public class TypeListener extends StatusListener {

    public TypeListener(FilterToolBar toolBar, String anyValue) {
        // The same handling as the status box, applied to the TYPE column.
        super(toolBar, anyValue, FilterColumn.TYPE);
    }
}
