package com.brabeza.daterange;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The main window's status line.
 */
public class StatusBar extends JLabel {

    private static final StatusBar instance = new StatusBar();

    private StatusBar() {
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        // keep the line's height while it shows no text
        setText(" ");
    }

    public static StatusBar getInstance() {
        return instance;
    }

    public static String getStatus() {
        // Trims, so the single space that stands for no text reads back as empty.
        return instance.getText().trim();
    }

    public static void setStatus(String status) {
        // A null status throws NullPointerException.
        instance.setText(status.isEmpty() ? " " : status);
    }
}
