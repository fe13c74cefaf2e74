package com.brabeza.daterange;

import com.brabeza.Account;

/**
 * Holds the document that is open in the program.
 */
public class Session {

    private static final Session instance = new Session();

    /**
     * Null until setCurrentFile is called, so getCurrentFile can return null.
     */
    private Account currentFile = null;

    public static Session getInstance() {
        return instance;
    }

    public Account getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(Account currentFile) {
        this.currentFile = currentFile;
    }
}
