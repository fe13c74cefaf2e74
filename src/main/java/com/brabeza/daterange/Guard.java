package com.brabeza.daterange;

/**
 * Lock that stops FilterToolBar from taking a new filter state while set.
 */
public class Guard {

    /**
     * Package-private: only classes in this package can set it.
     */
    static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }
}
