package com.brabeza.daterange;

/**
 * Tells the user why the licence check failed.
 */
public class ErrorReporter {

    /**
     * Shows the message for the given licence error code.
     *
     * @return always false: the check has failed
     */
    public static boolean reportError(int code) {
        String message;
        // Unlisted codes, such as 5 and 6, fall to the default message with the code in it.
        switch (code) {
            case 1:
                message = "No licence key file was found.";
                break;
            case 2:
                message = "The licence key file does not match this version.";
                break;
            case 3:
                message = "The licence key file is a trial key.";
                break;
            case 4:
                message = "This is a trial build.";
                break;
            case 7:
                message = "The licence key file is restricted.";
                break;
            default:
                message = "The licence check failed (code " + code + ").";
                break;
        }
        MessageBox.showError(message);
        // Always false, so a caller can return this call as the result of the failed check.
        return false;
    }
}
