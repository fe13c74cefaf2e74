package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.DateRange;

/**
 * Applies the resource box's selection to the filter toolbar and, in extended mode, filters at once.
 */
public class ResourceListener extends AbstractAction {

    private final FilterToolBar toolBar;

    public ResourceListener(FilterToolBar toolBar) {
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
        LinkedList<DateRange> ranges = FilterToolBar.RESOURCE_ANY.equals(item) ? null
                : FilterToolBar.parseFilterOf(toolBar, (String) item);
        FilterToolBar.applyFilterUpdate(toolBar, FilterColumn.RESOURCE, ranges);
        if (FilterToolBar.checkAllowed(toolBar) && !Trial.isExpired()) {
            FilterToolBar.ownerOf(toolBar).applyFilter(true, toolBar);
        }
    }
}
