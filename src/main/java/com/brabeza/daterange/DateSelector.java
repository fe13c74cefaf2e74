package com.brabeza.daterange;

import java.awt.Frame;
import java.util.Date;

/**
 * Modal dialog that asks for the date of a date filter.
 */
public class DateSelector {

    private static int result = 0;
    /**
     * Static, so every caller shares one last date and result.
     */
    private static Date selectedDate = null;

    /** Shows the dialog over owner, starting at the last chosen date (today at first). */
    public static void showDialog(Frame owner, DateField field) {
        // Starts at the last chosen date, so the dialog reopens where the user left it; null at
        // first means today.
        Date[] dates = DatePicker.askDates(owner, "Select date", new String[] {"Date:"},
                new Date[] {selectedDate});
        // 1 for OK, 2 for cancel or close; a cancel keeps the earlier date.
        result = dates == null ? 2 : 1;
        if (dates != null) {
            selectedDate = dates[0];
        }
    }

    /** Returns 1 when the last dialog was closed with OK, 2 otherwise. */
    public static int getResult() {
        return result;
    }

    public static Date getSelectedDate() {
        return selectedDate;
    }
}
