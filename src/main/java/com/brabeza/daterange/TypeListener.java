package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.DateRange;

/**
 * Applies the type box's selection to the filter toolbar.
 */
public class TypeListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String anyValue;

    public TypeListener(FilterToolBar toolBar, String anyValue) {
        this.toolBar = toolBar;
        this.anyValue = anyValue;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        LinkedList<DateRange> ranges = anyValue.equals(item) ? null
                : FilterToolBar.parseFilterOf(toolBar, (String) item);
        FilterToolBar.applyFilterUpdate(toolBar, FilterColumn.TYPE, ranges);
    }
}
