package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: when the fourth choice is picked, the icon label shows the fourth choice's caption.
 */
public class ChoiceListenerFour implements ActionListener {

    public ChoiceListenerFour(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog argument is not kept; label and caption come from OptionsDialog's static
        // getters.
        OptionsDialog.getIconLabel().setText(OptionsDialog.getChoiceFourCaption());
    }
}
