/*
 * Registers itself on the picker's window when constructed, and when the user closes that window
 * it sets the picker's shared static result to CANCEL_OPTION.
 */
package com.brabeza.daterange;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the item picker's window counts as cancel.
 */
public class DialogHandler extends WindowAdapter {

    public DialogHandler(ItemPickerDialog dialog) {
        dialog.addWindowListener(this);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        ItemPickerDialog.result = JOptionPane.CANCEL_OPTION;
    }
}
