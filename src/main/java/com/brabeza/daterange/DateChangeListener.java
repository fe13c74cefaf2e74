package com.brabeza.daterange;

import java.util.Date;

/**
 * Told by EventBus when the date range changes.
 */
public interface DateChangeListener {

    /**
     * Called by EventBus with the new bounds of the range.
     */
    void setDates(Date startDate, Date endDate);
}
