package com.brabeza.daterange;

/**
 * Takes its settings from the application's configuration at start.
 */
public interface SettingsConsumer {

    /**
     * Receives the store that this consumer reads its settings from.
     */
    void loadSettings(ConfigStore settings);
}
