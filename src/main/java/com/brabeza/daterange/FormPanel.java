/*
 * Builds form rows or columns. Each add helper creates one Swing control, appends it after the
 * panel's existing children and returns it, so the caller keeps a handle for reading its value or
 * adding listeners. The BoxLayout axis is fixed when the panel is built, so the order of the add
 * calls is the order on screen.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel laid out along one axis, with helpers that create a form control, add it and return it.
 */
public class FormPanel extends JPanel {

    /**
     * @param axis 0 lays the controls out in a row, 1 in a column
     */
    public FormPanel(Dimension size, int axis) {
        // Only 0 gives a row; every other axis value, not just 1, gives a column.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        // Using the same size as both preferred and maximum keeps a parent BoxLayout from
        // stretching the panel beyond it.
        setPreferredSize(size);
        setMaximumSize(size);
    }

    public FormPanel(Dimension size, int borderWidth, int borderHeight) {
        this(size, 1);
        // This form is always a column. The empty border puts borderHeight pixels above and below
        // and borderWidth pixels left and right, so (size, 10, 5) leaves 5 pixels top and bottom
        // and 10 at each side.
        setBorder(BorderFactory.createEmptyBorder(borderHeight, borderWidth, borderHeight, borderWidth));
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    public void addTitle(TitledLabel title) {
        add(title);
    }

    public void clearPanel() {
        // Without revalidate and repaint, the removed children would keep their space and stay
        // drawn until the next layout.
        removeAll();
        revalidate();
        repaint();
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The action command equals the label, so a ButtonGroup's selected model reports the
        // chosen text.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    /**
     * Adds a digits-only field that refuses to give up the focus while it holds a value outside min..max.
     */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                String value = ((NumberField) input).getText();
                // An empty field passes, so the user can clear it and move on.
                if (value.isEmpty()) {
                    return true;
                }
                try {
                    // Both bounds are inclusive: with min 1 and max 12, "12" passes and "13" keeps
                    // the focus in the field.
                    int number = Integer.parseInt(value);
                    return number >= min && number <= max;
                } catch (NumberFormatException e) {
                    // Digit strings too long for an int, such as "9999999999", fail parsing and
                    // are refused like an out-of-range value.
                    return false;
                }
            }
        });
        add(field);
        return field;
    }

    public JComboBox<String> addComboBox(Vector<String> items, String selected) {
        JComboBox<String> box = new JComboBox<>(items);
        box.setSelectedItem(selected);
        add(box);
        return box;
    }

    /**
     * Adds a box with one item per character of chars, plus selected when it is not among them.
     */
    public JComboBox<String> addComboBox(String chars, String selected) {
        Vector<String> items = new Vector<>();
        for (char c : chars.toCharArray()) {
            items.add(String.valueOf(c));
        }
        // Appending selected lets setSelectedItem find it. With chars "abc" and selected "x" the
        // items are a, b, c, x; with selected "b" nothing is added.
        if (!items.contains(selected)) {
            items.add(selected);
        }
        return addComboBox(items, selected);
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }
}
