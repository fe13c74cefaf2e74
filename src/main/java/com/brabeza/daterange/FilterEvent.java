package com.brabeza.daterange;

/**
 * A filter change of one document, posted to the frame for sharing.
 */
public class FilterEvent {

    private final String name;
    private final FilterState state;

    public FilterEvent(String name, FilterState state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public FilterState getState() {
        return state;
    }
}
