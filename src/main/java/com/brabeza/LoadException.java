package com.brabeza;

/**
 * Thrown when a document cannot be read or written.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    /**
     * The cause keeps the underlying I/O or parse failure.
     */
    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
