package com.brabeza.daterange;

/**
 * Told by a setting on every change of its value.
 */
public interface SettingsListener {

    /**
     * item is the setting whose value changed.
     */
    void onSettingsChanged(RuntimeState item, String category, String option);
}
