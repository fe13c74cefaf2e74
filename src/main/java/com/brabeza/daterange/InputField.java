package com.brabeza.daterange;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the options dialog's fields page, the size the dialog gives its fields.
 */
public class InputField extends JTextField {

    public InputField(ActionListener listener, String text) {
        addActionListener(listener);
        if (text != null) {
            setText(text);
        }
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
