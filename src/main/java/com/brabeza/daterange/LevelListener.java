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

    public LevelListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.isSuppressingEvents(toolBar)) {
            return;
        }
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (item == null) {
            return;
        }
        LinkedList<DateRange> ranges = FilterToolBar.LEVEL_ANY.equals(item) ? null
                : FilterToolBar.parseFilterOf(toolBar, (String) item);
        FilterToolBar.applyFilterUpdate(toolBar, FilterColumn.LEVEL, ranges);
        if (FilterToolBar.checkAllowed(toolBar) && !Trial.isExpired()) {
            FilterToolBar.ownerOf(toolBar).applyFilter(true, toolBar);
        }
    }
}
