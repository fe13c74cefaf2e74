package com.brabeza.daterange;

import java.util.Locale;

/**
 * Holds the locale whose message bundle LocalizedMessages re-decodes.
 */
public class LocaleHolder {

    /**
     * Equal to LocaleCodes.Bulgarian; Locale.equals compares language, country and variant.
     */
    public static final Locale reencodedLocale = new Locale("bg");
}
