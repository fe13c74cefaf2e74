package com.brabeza.daterange;

/**
 * A filter change of one document, posted to the frame for sharing.
 */
public class FilterEvent {

    private final FilterState state;

    /**
     * The name is not kept; only the state is posted.
     */
    public FilterEvent(String name, FilterState state) {
        this.state = state;
    }

    public FilterState getState() {
        return state;
    }
}
