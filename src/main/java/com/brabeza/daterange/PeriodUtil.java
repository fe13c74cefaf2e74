package com.brabeza.daterange;

import java.awt.Frame;
import java.util.Date;

/**
 * Modal dialog that asks for the first and last day of a period.
 */
public class PeriodUtil {

    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    /** Shows the dialog over owner, starting at the last chosen period (today at first). */
    public static void showDialog(Frame owner) {
        // start and end are null until a dialog has been closed with OK.
        Date[] dates = DatePicker.askDates(owner, "Select period", new String[] {"From:", "To:"},
                new Date[] {start, end});
        // On cancel (2) the last chosen period is kept for the next dialog.
        result = dates == null ? 2 : 1;
        if (dates != null) {
            start = dates[0];
            end = dates[1];
        }
    }

    /** Returns 1 when the last dialog was closed with OK, 2 otherwise. */
    public static int getResult() {
        // 0 until the dialog has been shown once.
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
