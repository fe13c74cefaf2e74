/*
 * Holds fixed Locale constants built from ISO language codes and, where given, a country code and
 * a variant; callers compare against them with Locale.equals.
 */
package com.brabeza.daterange;

import java.util.Locale;

/**
 * The locales the program picks fonts, help and settings for.
 */
public class LocaleCodes {

    /**
     * Japan and JapaneseJP hold the same language and country, so they are equal.
     */
    public static final Locale Japan = new Locale("ja", "JP");
    public static final Locale German = new Locale("de");
    public static final Locale French = new Locale("fr");
    public static final Locale Bulgarian = new Locale("bg");
    public static final Locale English = new Locale("en");
    public static final Locale Spanish = new Locale("es");
    public static final Locale Italian = new Locale("it");
    /**
     * Chinese has no country, so it differs from ChineseTW.
     */
    public static final Locale Chinese = new Locale("zh");
    public static final Locale ChineseTW = new Locale("zh", "TW");
    public static final Locale Japanese = new Locale("ja");
    public static final Locale JapaneseJP = new Locale("ja", "JP");
    /**
     * Adds the variant "JP" to ja_JP, so this constant does not equal JapaneseJP.
     */
    public static final Locale JapaneseJP_JP = new Locale("ja", "JP", "JP");
    public static final Locale ArabianEG = new Locale("ar", "EG");
    public static final Locale ArabianSA = new Locale("ar", "SA");
    public static final Locale Russian = new Locale("ru");
    public static final Locale RussianRU = new Locale("ru", "RU");
}
