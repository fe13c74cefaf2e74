package com.brabeza.daterange;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Modal dialog that asks for one date; also builds the dialogs of DateSelector and PeriodUtil.
 */
public class DatePicker {

    /** 1 when the last dialog was closed with OK, 2 otherwise. */
    public static int result = 0;

    /**
     * The last confirmed date; a cancelled dialog leaves it as it was.
     */
    private static Date selectedDate = null;

    /** Shows the dialog over the main frame, starting at initial (today when null). */
    public static void showDialog(Date initial, String title) {
        Date[] dates = askDates(SPVFrame.mainFrame, title, new String[] {"Date:"}, new Date[] {initial});
        // 0 only before the first dialog; afterwards 1 for OK and 2 for cancel or close.
        result = dates == null ? 2 : 1;
        if (dates != null) {
            selectedDate = dates[0];
        }
    }

    public static Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Shows a modal dialog with a labelled date spinner per initial date (today when null)
     * and returns the chosen dates, or null when it is cancelled or closed.
     */
    static Date[] askDates(Frame owner, String title, String[] labels, Date[] initial) {
        // Modal, so setVisible below blocks until the dialog is disposed and the spinners can be
        // read right after.
        JDialog dialog = new JDialog(owner, title, true);
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JSpinner[] spinners = new JSpinner[initial.length];
        for (int i = 0; i < initial.length; i++) {
            // labels must be at least as long as initial.
            Date start = initial[i] != null ? initial[i] : new Date();
            // Null bounds leave the date unlimited; the arrows step one day.
            spinners[i] = new JSpinner(new SpinnerDateModel(start, null, null, Calendar.DAY_OF_MONTH));
            spinners[i].setEditor(new JSpinner.DateEditor(spinners[i], "yyyy-MM-dd"));
            fields.add(new JLabel(labels[i]));
            fields.add(spinners[i]);
        }
        // An array so the OK lambda can set it; lambdas may only capture effectively final locals.
        boolean[] confirmed = {false};
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            confirmed[0] = true;
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(fields, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window leaves confirmed false, so it counts as cancel.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        if (!confirmed[0]) {
            return null;
        }
        Date[] dates = new Date[spinners.length];
        for (int i = 0; i < spinners.length; i++) {
            dates[i] = (Date) spinners[i].getValue();
        }
        return dates;
    }
}
