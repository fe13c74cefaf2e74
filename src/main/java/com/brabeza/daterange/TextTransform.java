package com.brabeza.daterange;

/**
 * Text transform used by ConfigStore for default values.
 */
public class TextTransform {

    /** The text with its spaces encoded, as AppHelper.encodeSpaces does. */
    public static String transform(String value) {
        return AppHelper.encodeSpaces(value);
    }
}
