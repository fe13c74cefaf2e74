package com.brabeza;

/**
 * A value of an instrument, entered for a document.
 */
public class Amount {

    private final double value;
    private final Instrument instrument;
    private final Account account;

    public Amount(double value, Instrument instrument, Account account) {
        this.value = value;
        this.instrument = instrument;
        this.account = account;
    }

    public double getValue() {
        return value;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return instrument == null ? String.valueOf(value) : value + " " + instrument;
    }
}
