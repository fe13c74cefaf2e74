package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The transaction form's clear button: toggles the cleared mark in the status line.
 */
public class ClearAction extends AbstractAction {

    static final String CLEARED_MARK = "Cleared";

    /**
     * @param form the form whose button this is; it shows the mark through its static setActionText
     */
    public ClearAction(TradePanel form, String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        // The status text is the state: any text other than the mark counts as not cleared, so
        // that press sets it.
        boolean cleared = !CLEARED_MARK.equals(StatusBar.getStatus());
        StatusBar.setStatus(cleared ? CLEARED_MARK : "");
        // Follows the status change so the form shows the same state.
        TradePanel.setActionText(cleared);
    }
}
