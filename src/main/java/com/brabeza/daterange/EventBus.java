package com.brabeza.daterange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the current date range and tells the listeners when it changes.
 */
public class EventBus {

    public static boolean debugOption = false;

    private static final EventBus instance = new EventBus();

    private final List<DateChangeListener> listeners = new ArrayList<DateChangeListener>();

    public static EventBus getInstance() {
        return instance;
    }

    public void addListener(DateChangeListener listener) {
        // A listener added twice is told twice, in the order of adding.
        listeners.add(listener);
    }

    /**
     * @param notify 'true' to tell every listener of the new range
     */
    public void setDateRange(Date startDate, Date endDate, boolean notify) {
        // A range set without notify reaches no listener.
        if (notify) {
            for (DateChangeListener listener : listeners) {
                listener.setDates(startDate, endDate);
            }
        }
    }
}
