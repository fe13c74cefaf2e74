package com.brabeza.daterange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Options dialog: when a unit is chosen, shows the value kept for that unit in the value field.
 */
public class UnitChangeListener implements ItemListener {

    public UnitChangeListener(OptionsDialog dialog) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo box also fires DESELECTED for the old item, and only the new selection is
        // handled.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // Index 0 shows the first value, and every other index shows the second.
        boolean firstUnit = ((JComboBox<?>) e.getSource()).getSelectedIndex() == 0;
        int value = firstUnit ? OptionsDialog.getFirstValue() : OptionsDialog.getSecondValue();
        OptionsDialog.getValueField().setText(Integer.toString(value));
    }
}
