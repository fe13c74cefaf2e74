package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a given size and font, used as a title line.
 */
public class TitledLabel extends JLabel {

    public TitledLabel(String text, Dimension size, Font font) {
        super(text);
        // This is only a preferred size, and a layout manager may give another.
        setPreferredSize(size);
        setFont(font);
    }
}
