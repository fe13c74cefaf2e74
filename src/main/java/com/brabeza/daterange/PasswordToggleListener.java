package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: when the password check box is toggled, shows or hides the password field.
 */
public class PasswordToggleListener implements ActionListener {

    /**
     * The dialog isn't kept; the refresh works through OptionsDialog's static members.
     */
    public PasswordToggleListener(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshPasswordFields();
    }
}
