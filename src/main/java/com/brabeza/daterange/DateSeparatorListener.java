package com.brabeza.daterange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Options dialog: when another date separator is chosen, stores it and redraws the date samples with it.
 */
public class DateSeparatorListener implements ItemListener {

    private String lastSeparator;

    public DateSeparatorListener(OptionsDialog dialog, String initialSeparator) {
        this.lastSeparator = initialSeparator;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A change fires for the deselected item and the selected one; only SELECTED is handled,
        // so one change is stored once.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        String separator = (String) OptionsDialog.getSeparatorCombo().getSelectedItem();
        // Choosing the same separator again neither stores nor redraws.
        if (separator.equals(lastSeparator)) {
            return;
        }
        lastSeparator = separator;
        RegionSettings.dateSeparatorSetting().setValue(separator);
        OptionsDialog.reloadDateOptions();
    }
}
