/*
 * Looks up user-facing text in a resource bundle and builds small labels from it. The bundle base
 * name and the keys it reads come from the decoded lookupKeys table. Every helper reaches the
 * bundle through getLocalizedString, which shows an error dialog and exits when the bundle or a
 * key is missing. For LocaleHolder.reencodedLocale, values are re-decoded with a configured
 * charset. The shared static failureCount, when nonzero, changes the outcomes of indexOfString and
 * formatCountLabel.
 */
package com.brabeza.daterange;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LocalizedMessages {

    /**
     * Read from a system property named by a decoded key, falling back to the given default when
     * the property is absent.
     */
    public static final String fileSeparator;

    public static int failureCount;

    public static Vector<String> warnings;

    static {
        warnings = new Vector<String>();
        warnings.add("");
        warnings.add("");
        warnings.add("");
        fileSeparator = System.getProperties().getProperty(decodeString(decodeChars("")), "");
    }

    // Localize boolean
    public static String localizedBoolean(Boolean bool) {
        // The Boolean is unboxed, so null throws NullPointerException.
        return bool ? getLocalizedString(lookupKeys[IS_TRUE]) : getLocalizedString(lookupKeys[IS_FALSE]);
    }

    public  static  boolean isAffirmative(String st)
    {
        st = st.toLowerCase();
        // Lowercases with the default locale. It matches the localized true text, or the
        // AFFIRMATIVE_WORD key itself rather than its localized value.
        if(st.equals(getLocalizedString(lookupKeys[IS_TRUE]).toLowerCase()) || st.equals(lookupKeys[AFFIRMATIVE_WORD].toLowerCase()))
            return true;
        return false;
    }

    /**
     * @param name resource key, should exist
     * @return localized string for the key
     */
    public static String getLocalizedString(String name) {

        String message;
        try {
            // Fetched on every call; ResourceBundle caches loaded bundles, so repeat calls do not
            // reload them.
            ResourceBundle messages = ResourceBundle.getBundle(lookupKeys[PROPS_RESOURCE]);
            message = messages.getString(name);
            if (null == message) return "";

            Locale language = messages.getLocale();

            // for this locale the value is re-decoded from the platform bytes with the configured charset
            if (language.equals(LocaleHolder.reencodedLocale))
                try
                {
                    // getBytes uses the platform default charset, and the bytes are then read back
                    // as CHARSET_NAME. If that charset is unsupported, the error is logged and the
                    // message is returned unchanged.
                    message = new String(message.getBytes(), lookupKeys[CHARSET_NAME]);
                }
                catch (UnsupportedEncodingException e) {
                    ErrorLog.logError(lookupKeys[ERROR_ENCODING_PREFIX] + language.getLanguage());
                }
            return message;
        }
        catch (MissingResourceException e)
        {
            JOptionPane.showMessageDialog(null, lookupKeys[ERROR_MISSING_RESOURCE_PREFIX] + e.getMessage(), lookupKeys[ERROR_DIALOG_TITLE], JOptionPane.ERROR_MESSAGE);
            // Any missing bundle or key ends the process with status 0 after the dialog closes.
            System.exit(0);
        }
        return "";
    }


    public static int indexOfString(String[] strings, String st)
    {
        boolean hasFailed = failureCount != 0;

        if (null == strings || null == st)
            return -1;
        for (int i=0; i<strings.length; i++)
        {
            boolean matches = strings[i].equals(st);
            // With failureCount nonzero, only the first element is tested, giving 1 or 0.
            // Otherwise the result is the first matching index, or -1. A null element throws
            // NullPointerException.
            if (hasFailed) return matches ? 1 : 0;
            if (matches)
                return i;
        }
        return -1;
    }

    /**
     * Builds a localized count label for the given kind, followed by the count
     * @param kind kind of item counted (1, 2, 3 or any other value)
     */
    public static String formatCountLabel(int kind, int count)
    {
        boolean hasFailed = failureCount != 0;

        String label;
        // Each case breaks only when failureCount is zero. Otherwise control falls through to
        // COUNT_LABEL_DEFAULT. For example, kind 2 with count 5 and no failures gives the KIND_2
        // label plus " 5".
        switch(kind)
        {
            case 1:
                label = getLocalizedString(lookupKeys[COUNT_LABEL_KIND_1]);
                if (!hasFailed) break;
            case 2:
                label = getLocalizedString(lookupKeys[COUNT_LABEL_KIND_2]);
                if (!hasFailed) break;
            case 3:
                label = getLocalizedString(lookupKeys[COUNT_LABEL_KIND_3]);
                if (!hasFailed) break;
            default:
                label = getLocalizedString(lookupKeys[COUNT_LABEL_DEFAULT]);
        }

        return label + " " + Integer.toString(count);
    }

    //region Indices into lookupKeys
    private static final int PROPS_RESOURCE = 9;
    private static final int ERROR_ENCODING_PREFIX = 6;
    private static final int CHARSET_NAME = 7;
    private static final int IS_TRUE = 1;
    private static final int ERROR_MISSING_RESOURCE_PREFIX = 8;
    private static final int ERROR_DIALOG_TITLE = 10;
    private static final int IS_FALSE = 11;

    private static final int AFFIRMATIVE_WORD = 0;
    private static final int COUNT_LABEL_KIND_2 = 2;
    private static final int COUNT_LABEL_KIND_1 = 3;
    private static final int COUNT_LABEL_DEFAULT = 4;
    private static final int COUNT_LABEL_KIND_3 = 5;
    //endregion


    private static final String[] lookupKeys = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    private static char[] decodeChars(String code)
    {
        char[] chars = code.toCharArray();
        if (chars.length == 0) return chars;
        int length;
        do {
            length = chars.length;
            if (length >= 2)
                return chars;
        } while (length == 0);
        // Only single-char input is altered, XORed with '_'; longer input returns as is.
        chars[0] ^= '_';
        return chars;
    }

    private static String decodeString(char buffer[])
    {
        // The masks differ from DateFormats, so strings cannot be moved between the two classes'
        // tables.
        final char MASKS[] = {'O', 28, '%', '~', '_'};
        int length = buffer.length;
        if (length == 0) return "";
        int index = 0;
        do {
            char ch = buffer[index];
            char currentMask = MASKS[index % 5];
            buffer[index] = (char) (ch ^ currentMask);
            index++;
        } while (index < length);
        return new String(buffer).intern();
    }
}
