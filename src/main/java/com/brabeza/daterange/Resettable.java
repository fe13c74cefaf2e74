package com.brabeza.daterange;

/**
 * A component that the frame returns to its initial state when a document is loaded.
 */
public interface Resettable {

    /**
     * Must leave the component as freshly built, whatever it held before.
     */
    void reset();
}
