package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: when the first choice is picked, the icon label shows no caption.
 */
public class ChoiceListenerOne implements ActionListener {

    public ChoiceListenerOne(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The empty text clears a caption another choice left; the dialog argument is not kept.
        OptionsDialog.getIconLabel().setText("");
    }
}
