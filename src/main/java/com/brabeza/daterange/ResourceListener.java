package com.brabeza.daterange;

/**
 * Applies the resource box's selection to the filter toolbar and, in extended mode, filters at once.
 */
public class ResourceListener extends LevelListener {

    public ResourceListener(FilterToolBar toolBar) {
        // Same handling as the level box, on the RESOURCE column.
        super(toolBar, FilterColumn.RESOURCE);
    }
}
