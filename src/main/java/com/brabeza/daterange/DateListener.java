package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date box's selection to the filter toolbar; applyDateRange handles the "any" value.
 */
public class DateListener implements ActionListener {

    private final FilterToolBar toolBar;

    public DateListener(FilterToolBar toolBar, String anyValue) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // An empty text with null is the request that applyDateRange treats as the any value.
        toolBar.applyDateRange("", null);
    }
}
