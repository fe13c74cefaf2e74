package com.brabeza.daterange;

import javax.swing.JTextField;

/**
 * A text field for a date on the trade panel, which is told when Enter is pressed in it.
 */
public class DateInputField extends JTextField {

    public DateInputField(TradePanel owner, String text) {
        super(10);
        // Enter in the field calls the owner's actionPerformed; a null text leaves it empty.
        addActionListener(owner);
        if (text != null) {
            setText(text);
        }
    }
}
