package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: when a date order is picked, redraws the date samples in that order.
 */
public class DateOrderListener implements ActionListener {

    public DateOrderListener(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog argument is not kept; the redraw goes through OptionsDialog's static method.
        OptionsDialog.reloadDateOptions();
    }
}
