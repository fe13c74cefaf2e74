package com.brabeza.daterange;

import javax.swing.JOptionPane;

/**
 * Message dialogs shown over the main window.
 */
public class MessageBox {

    public static void showError(String message) {
        show(message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfo(String message) {
        show(message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showSuccess(String message) {
        show(message, "Done", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a message whose icon and title follow the level:
     * 30 and above an error, 20 and above a warning, below that information.
     */
    public static void showNotice(int level, String message) {
        // Level 25 gives a warning and 30 an error, since showWarning passes 30 and above on to
        // showError.
        if (level >= 20) {
            showWarning(level, message);
        } else {
            show(message, "Notice", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Shows a warning; a level of 30 and above shows it as an error.
     */
    public static void showWarning(int level, String message) {
        if (level >= 30) {
            showError(message);
        } else {
            show(message, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    private static void show(String message, String title, int type) {
        // Modal: blocks until closed; while mainFrame is null the dialog is centred on the screen.
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, title, type);
    }
}
