package com.brabeza.daterange;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's log: writes messages to a java.util.logging Logger and,
 * for report and showDialog, also shows them in a message box.
 * Levels: 30 and above is an error, 20 and above a warning, below that information.
 */
public class ErrorLog {

    private static final Logger LOGGER = Logger.getLogger("com.brabeza.daterange");

    public static void log(int level, String message) {
        // For example 25 logs as WARNING; 5 and negative levels log as INFO.
        LOGGER.log(toLevel(level), message);
    }

    public static void logError(String message) {
        log(30, message);
    }

    public static void logWarning(String message) {
        log(20, message);
    }

    public static void logMessage(int level, String message) {
        log(level, message);
    }

    public static void report(int level, String message) {
        // Same as showDialog: logs, then shows a box.
        showDialog(level, message);
    }

    public static void showDialog(int level, String message) {
        log(level, message);
        // Errors go here too: every level from 20 up reaches showWarning with its level; below 20
        // an information box is shown.
        if (level >= 20) {
            MessageBox.showWarning(level, message);
        } else {
            MessageBox.showInfo(message);
        }
    }

    private static Level toLevel(int level) {
        if (level >= 30) {
            return Level.SEVERE;
        }
        if (level >= 20) {
            return Level.WARNING;
        }
        return Level.INFO;
    }
}
