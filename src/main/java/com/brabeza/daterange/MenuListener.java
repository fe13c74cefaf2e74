package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Reset filter" menu item's action: resets the filter toolbar.
 */
public class MenuListener implements ActionListener {

    private final FilterToolBar toolBar;

    public MenuListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // The event isn't read; every action resets the whole toolbar.
        toolBar.reset();
    }
}
