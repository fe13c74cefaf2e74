/*
 * Each instance is one typed setting. The constructor reads its text from a shared preferences
 * node and parses it according to the default's type. setValue writes the new value back, flushes,
 * and then tells each listener. Values are stored as text, so Integer and Boolean settings are
 * converted on load.
 */
package com.brabeza.daterange;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * One setting of the program: a value with a default, kept in the user preferences,
 * whose listeners are told on every change.
 */
public class RuntimeState<T> {

    public static int flag = 0;
    public static int count = 0;

    /**
     * One node is shared by every setting, with keys of the form category.key inside it.
     */
    private static final Preferences PREFERENCES = Preferences.userRoot().node("com/brabeza/daterange");

    private final String category;
    private final String key;
    private final T defaultValue;
    private final List<SettingsListener> listeners = new ArrayList<>();
    private T value;

    public RuntimeState(String category, String key, T defaultValue) {
        this.category = category;
        this.key = key;
        this.defaultValue = defaultValue;
        String stored = PREFERENCES.get(storageKey(), null);
        // A missing key gives the default. For an Integer setting, stored text that is not a whole
        // number makes the constructor throw NumberFormatException.
        this.value = stored == null ? defaultValue : parse(stored);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        value = newValue;
        PREFERENCES.put(storageKey(), String.valueOf(newValue));
        try {
            // A failed flush is only logged: the value stays changed in memory and the listeners
            // are still told.
            PREFERENCES.flush();
        } catch (BackingStoreException e) {
            ErrorLog.logError("Could not save the setting " + storageKey() + ": " + e.getMessage());
        }
        for (SettingsListener listener : listeners) {
            listener.onSettingsChanged(this, category, key);
        }
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public boolean isDefault() {
        // Compares with equals, so an Integer 10 loaded from text still equals a default of 10.
        return defaultValue.equals(value);
    }

    public void resetToDefault() {
        setValue(defaultValue);
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    public double getNumericValue() {
        // Works only for Integer settings; a String or Boolean value fails the cast with
        // ClassCastException.
        return ((Number) value).doubleValue();
    }

    private String storageKey() {
        return category + "." + key;
    }

    @SuppressWarnings("unchecked")
    private T parse(String text) {
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(text);
        }
        if (defaultValue instanceof Boolean) {
            // Boolean.valueOf gives false for any text other than "true", ignoring case.
            return (T) Boolean.valueOf(text);
        }
        return (T) text;
    }
}
