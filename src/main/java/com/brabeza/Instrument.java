package com.brabeza;

/**
 * One entry of the trade panel's instrument combo box.
 */
public class Instrument {

    /**
     * Five fixed instances, "Instrument 1" to "Instrument 5", one per combo entry in order.
     */
    private static final Instrument[] INSTANCES = new Instrument[5];

    static {
        for (int i = 0; i < INSTANCES.length; i++) {
            INSTANCES[i] = new Instrument("Instrument " + (i + 1));
        }
    }

    private final String name;

    private Instrument(String name) {
        this.name = name;
    }

    /** Returns the instrument of the combo entry at index, or null when there is none. */
    public static Instrument getInstance(int index) {
        // An index outside 0..4, such as -1 for no selection, gives null.
        return index >= 0 && index < INSTANCES.length ? INSTANCES[index] : null;
    }

    @Override
    public String toString() {
        return name;
    }
}
