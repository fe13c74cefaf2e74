package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: when the third choice is picked, the icon label shows the third choice's caption.
 */
public class ChoiceListenerThree implements ActionListener {

    public ChoiceListenerThree(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog argument is not kept; label and caption come from OptionsDialog's static
        // getters.
        OptionsDialog.getIconLabel().setText(OptionsDialog.getChoiceThreeCaption());
    }
}
