/*
 * Turns the item picked in a combo box into a filter on one toolbar column. The any-value clears
 * that column's filter, and any other item is parsed by the toolbar into date ranges.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.DateRange;

/**
 * Applies the status box's selection to the filter toolbar.
 */
public class StatusListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String anyValue;
    private final FilterColumn column;

    public StatusListener(FilterToolBar toolBar, String anyValue) {
        this(toolBar, anyValue, FilterColumn.STATUS);
    }

    protected StatusListener(FilterToolBar toolBar, String anyValue, FilterColumn column) {
        this.toolBar = toolBar;
        this.anyValue = anyValue;
        this.column = column;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        // equals is called on anyValue, not on the item, so a null selection is not the any-value
        // and goes to the parse step as a null string.
        LinkedList<DateRange> ranges = anyValue.equals(item) ? null
                : FilterToolBar.parseFilterOf(toolBar, (String) item);
        FilterToolBar.applyFilterUpdate(toolBar, column, ranges);
    }
}
