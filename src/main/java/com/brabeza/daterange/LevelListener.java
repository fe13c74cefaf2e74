/*
 * Turns a selection in a filter combo box into that column's filter. The "any" value clears the
 * column, and any other text is parsed into date ranges. The toolbar stores the result, and the
 * owning FilterHost refilters at once when allowed.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.DateRange;

/**
 * Applies the level box's selection to the filter toolbar and, in extended mode, filters at once.
 */
public class LevelListener extends AbstractAction {

    private final FilterToolBar toolBar;
    private final FilterColumn column;

    public LevelListener(FilterToolBar toolBar) {
        this(toolBar, FilterColumn.LEVEL);
    }

    protected LevelListener(FilterToolBar toolBar, FilterColumn column) {
        this.toolBar = toolBar;
        this.column = column;
    }

    public void actionPerformed(ActionEvent e) {
        // Returns at once while the toolbar itself is changing the box, so programmatic updates do
        // not refilter.
        if (FilterToolBar.isSuppressingEvents(toolBar)) {
            return;
        }
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (item == null) {
            return;
        }
        LinkedList<DateRange> ranges = column.anyValue().equals(item) ? null
                : FilterToolBar.parseFilterOf(toolBar, (String) item);
        FilterToolBar.applyFilterUpdate(toolBar, column, ranges);
        // When this check fails, the toolbar keeps the update and the table waits for a later
        // applyFilter call.
        if (FilterToolBar.checkAllowed(toolBar) && !Trial.isExpired()) {
            FilterToolBar.ownerOf(toolBar).applyFilter(true, toolBar);
        }
    }
}
