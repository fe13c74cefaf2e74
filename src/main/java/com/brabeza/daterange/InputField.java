package com.brabeza.daterange;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the options dialog's fields page, the size the dialog gives its fields.
 */
public class InputField extends JTextField {

    public InputField(ActionListener listener, String text) {
        setUp(this, listener, text);
    }

    /** Gives a field of the fields page its listener, its text (none when null) and the dialog's field size. */
    static void setUp(JTextField field, ActionListener listener, String text) {
        // Also used by PasswordInput, which extends JPasswordField and so can't extend this class.
        field.addActionListener(listener);
        // Null keeps the field's current text.
        if (text != null) {
            field.setText(text);
        }
        // Preferred and maximum are both fixed, so every field on the page keeps the same size.
        field.setPreferredSize(OptionsDialog.getFieldSize());
        field.setMaximumSize(OptionsDialog.getFieldSize());
    }
}
