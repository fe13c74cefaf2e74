/*
 * Holds a number and an optional instrument for display; toString prints the number alone when the
 * instrument is null.
 */
package com.brabeza;

/**
 * A value of an instrument, entered for a document.
 */
public class Amount {

    private final double value;
    private final Instrument instrument;

    public Amount(double value, Instrument instrument, Account account) {
        this.value = value;
        this.instrument = instrument;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        // For example 2.5 with the first instrument prints "2.5 Instrument 1".
        return instrument == null ? String.valueOf(value) : value + " " + instrument;
    }
}
