package com.brabeza.daterange;

/**
 * The date a DateSelector asks for.
 */
public enum DateField {
    /**
     * The only field; DateSelector.showDialog takes it but does not read it.
     */
    DATE
}
