package com.brabeza.daterange;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers for the date filters.
 */
public class CalendarUtil {

    /** Clears the time of day; with toMonth also sets the day of month to 1. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Returns the quarter (1..4) of a 0-based month. */
    public static int quarterOf(int month) {
        // For example months 0 to 2 give 1 and month 11 gives 4.
        return month / 3 + 1;
    }
}
