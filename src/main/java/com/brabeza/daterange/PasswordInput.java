package com.brabeza.daterange;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field of the options dialog's fields page, the size the dialog gives its fields.
 */
public class PasswordInput extends JPasswordField {

    public PasswordInput(ActionListener listener, String text) {
        // Same setup as InputField, whose class this one can't extend.
        InputField.setUp(this, listener, text);
    }
}
