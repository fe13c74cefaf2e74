/*
 * Each setting is a static RuntimeState that reads its stored value from the user preferences when
 * this class is first initialised, so touching any accessor loads all twenty. Each accessor
 * returns the same shared object every time, so a value set or a listener added through one caller
 * is seen by all others. The storage key joins category and key, for example "date.format".
 */
package com.brabeza.daterange;

/**
 * The program's settings, one RuntimeState each, grouped by the options dialog's pages.
 */
public class RegionSettings {

    /**
     * Holds no state of its own; isDefault and getRegion read the static settings.
     */
    private static final RegionSettings instance = new RegionSettings();

    /**
     * Seven "general" settings, stored under keys such as "general.count" with default 10.
     */
    private static final RuntimeState<String> mode = new RuntimeState<>("general", "mode", "");
    /**
     * Integer settings get their stored text back through Integer.valueOf.
     */
    private static final RuntimeState<Integer> count = new RuntimeState<>("general", "count", 10);
    private static final RuntimeState<Integer> firstValue = new RuntimeState<>("general", "firstValue", 1);
    private static final RuntimeState<Integer> secondValue = new RuntimeState<>("general", "secondValue", 1);
    private static final RuntimeState<String> style = new RuntimeState<>("general", "style", "");
    private static final RuntimeState<Boolean> option = new RuntimeState<>("general", "option", false);
    private static final RuntimeState<Boolean> enabled = new RuntimeState<>("general", "enabled", false);
    /**
     * Three "appearance" settings.
     */
    private static final RuntimeState<String> choice = new RuntimeState<>("appearance", "choice", "");
    private static final RuntimeState<Boolean> override = new RuntimeState<>("appearance", "override", false);
    private static final RuntimeState<Boolean> extra = new RuntimeState<>("appearance", "extra", false);
    /**
     * The three date defaults agree with each other: day, month and year in that order, joined by
     * "/".
     */
    private static final RuntimeState<String> dateFormat = new RuntimeState<>("date", "format", "dd/MM/yyyy");
    private static final RuntimeState<String> dateSeparator = new RuntimeState<>("date", "separator", "/");
    private static final RuntimeState<String> dateOrder = new RuntimeState<>("date", "order", "dmy");
    private static final RuntimeState<Boolean> flag = new RuntimeState<>("date", "flag", false);
    /**
     * Four "fields" settings, holding the text and number values of the options dialog's fields
     * page.
     */
    private static final RuntimeState<String> name = new RuntimeState<>("fields", "name", "");
    private static final RuntimeState<String> code = new RuntimeState<>("fields", "code", "");
    private static final RuntimeState<Integer> number = new RuntimeState<>("fields", "number", 0);
    private static final RuntimeState<String> password = new RuntimeState<>("fields", "password", "");
    /**
     * Two "window" settings.
     */
    private static final RuntimeState<String> saveDirectory = new RuntimeState<>("window", "saveDirectory", "");
    private static final RuntimeState<Integer> width = new RuntimeState<>("window", "width", 400);

    public static RegionSettings getInstance() {
        return instance;
    }

    public boolean isDefault() {
        // Only the name setting decides the result; the other nineteen settings are not checked.
        return nameSetting().isDefault();
    }

    public String getRegion() {
        // The region is the code setting's current value.
        return codeSetting().getValue();
    }

    public static String getPrimaryDir() {
        // Delegates to AppHelper's data directory.
        return AppHelper.getDataDirectory();
    }

    public static String getSecondaryDir() {
        // The working directory the JVM was started in.
        return System.getProperty("user.dir");
    }

    /**
     * Each accessor below returns the single shared RuntimeState, not a copy.
     */
    public static RuntimeState<String> modeSetting() {
        return mode;
    }

    public static RuntimeState<Integer> countSetting() {
        return count;
    }

    public static RuntimeState<Integer> firstValueSetting() {
        return firstValue;
    }

    public static RuntimeState<Integer> secondValueSetting() {
        return secondValue;
    }

    public static RuntimeState<String> styleSetting() {
        return style;
    }

    public static RuntimeState<Boolean> optionSetting() {
        return option;
    }

    public static RuntimeState<Boolean> enabledSetting() {
        return enabled;
    }

    public static RuntimeState<String> choiceSetting() {
        return choice;
    }

    public static RuntimeState<Boolean> overrideSetting() {
        return override;
    }

    public static RuntimeState<Boolean> extraSetting() {
        return extra;
    }

    public static RuntimeState<String> dateFormatSetting() {
        return dateFormat;
    }

    public static RuntimeState<String> dateSeparatorSetting() {
        return dateSeparator;
    }

    public static RuntimeState<String> dateOrderSetting() {
        return dateOrder;
    }

    public static RuntimeState<Boolean> flagSetting() {
        return flag;
    }

    public static RuntimeState<String> nameSetting() {
        return name;
    }

    public static RuntimeState<String> codeSetting() {
        return code;
    }

    public static RuntimeState<Integer> numberSetting() {
        return number;
    }

    public static RuntimeState<String> passwordSetting() {
        return password;
    }

    public static RuntimeState<String> getSaveDirectorySetting() {
        return saveDirectory;
    }

    public static RuntimeState<Integer> getWidthSetting() {
        return width;
    }
}
