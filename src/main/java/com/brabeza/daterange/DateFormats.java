/*
 * Builds a table of date-format patterns keyed by DateStyle values and formats Date values with
 * SimpleDateFormat. Each DatePattern holds two variants: where they differ, the first is led by
 * the day piece and the second by the month piece. The static block assembles the patterns,
 * joining pieces from encodedStrings with the region date separator, and stores them in
 * formatsById. refreshPatterns later rebuilds only the separator-joined entries. Lookups pass a
 * date-order string to DatePattern.forOrder, and unknown keys fall back to ddMmYyPatternA.
 */
package com.brabeza.daterange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateOrder;
import com.brabeza.DateStyle;

/**
 * Every member is static, so the pattern fields and map are shared by all callers. Any
 * refreshPatterns call overwrites them for everyone.
 */
public class DateFormats {
    /**
     * Captured at class load and replaced on each refreshPatterns call. Separator-joined patterns
     * always reflect the value read at the last build.
     */
    private static String separator;
    /**
     * Maps a DateStyle getValue result to its DatePattern and is filled with twenty entries in the
     * static block. If two styles ever returned the same value, the later put would replace the
     * earlier entry.
     */
    private static HashMap<Integer, DatePattern> formatsById;

    //region Indices into encodedStrings
    private static final int ORDER_DMY = 0;
    /**
     * ORDER_* slots hold date-order strings compared in findPatternIndex and parseDateOrder.
     * DATE_FORMAT_* slots hold pattern pieces that are joined with separator.
     */
    private static final int ORDER_YMD = 1;
    private static final int ORDER_MDY = 2;
    private static final int DATE_FORMAT_YYYY = 3;
    private static final int DATE_FORMAT_DD = 4;
    private static final int DATE_FORMAT_YY = 5;
    private static final int DATE_FORMAT_MM = 6;
    private static final int DATE_FORMAT_YY_TIME = 7;
    private static final int DATE_FORMAT_EEE_DD = 8;
    private static final int DATE_FORMAT_EEE_MM = 9;
    //endregion

    private static final int defaultKey;
    /**
     * Each key is the getValue result of the matching DateStyle, assigned once in the static
     * block.
     */
    public static final int ddMmYyHhMmKey;
    public static final int ddMmYyKey;
    public static final int ddMmmmmYyyyHhMmKey;
    public static final int ddMmmmmYyyyKey;
    public static final int ddMmmHhMmKey;
    public static final int ddMmmYyKey;
    public static final int ddMmmmmKey;
    public static final int ddMmmKey;
    public static final int eeeDdMmYyHhMmKey;
    public static final int eeeDdMmYyKey;
    public static final int eeeDdMmmYyKey;
    public static final int eeeHhMmKey;
    public static final int ddMmKey;
    public static final int ddKey;
    public static final int hhMmKey;
    public static final int eeeDdMmmKey;
    public static final int eeeDdMmKey;
    public static final int eeeDdKey;
    public static final int ddMmYyyyKey;
    public static final int yyyyMmDdKey;

    /**
     * Patterns built from separator are reassigned by refreshPatterns, so read these fields after
     * a refresh rather than caching them. An A/B pair gives the two variants passed to
     * DatePattern, and a single field is used for both.
     */
    public static String ddMmYyHhMmPatternA;
    public static String ddMmYyHhMmPatternB;
    public static String ddMmYyPatternA;
    public static String ddMmYyPatternB;
    public static String ddMmmmmYyyyHhMmPatternA;
    public static String ddMmmmmYyyyHhMmPatternB;
    public static String ddMmmmmYyyyPatternA;
    public static String ddMmmmmYyyyPatternB;
    public static String ddMmmHhMmPatternA;
    public static String ddMmmHhMmPatternB;
    public static String ddMmmYyPatternA;
    public static String ddMmmYyPatternB;
    public static String ddMmmmmPatternA;
    public static String ddMmmmmPatternB;
    public static String ddMmmPatternA;
    public static String ddMmmPatternB;
    public static String eeeDdMmYyHhMmPatternA;
    public static String eeeDdMmYyHhMmPatternB;
    public static String eeeDdMmYyPatternA;
    public static String eeeDdMmYyPatternB;
    public static String eeeDdMmmYyPatternA;
    public static String eeeDdMmmYyPatternB;
    public static String eeeHhMmPattern;
    public static String ddMmPatternA;
    public static String ddMmPatternB;
    public static String ddPattern;
    public static String hhMmPattern;
    public static String eeeDdMmmPatternA;
    public static String eeeDdMmmPatternB;
    public static String eeeDdMmPatternA;
    public static String eeeDdMmPatternB;
    public static String eeeDdPattern;
    public static String ddMmYyyyPatternA;
    public static String ddMmYyyyPatternB;
    public static String yyyyMmDdPattern;

    /**
     * Each entry is decoded once at class load. This array must stay above the static block,
     * because Java runs static initializers in textual order and the block reads these entries.
     */
    private static final String[] encodedStrings = {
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

    static {
        formatsById = new HashMap<Integer, DatePattern>();
        // Read before any pattern is built, since every separator-joined pattern below
        // concatenates it.
        separator = RegionSettings.dateSeparatorSetting().getValue();
        ddMmYyHhMmKey = (DateStyle.DD_MM_YY_HH_MM).getValue();
        // A joins the DATE_FORMAT_DD, DATE_FORMAT_MM and DATE_FORMAT_YY_TIME pieces with
        // separator, and B swaps the first two. For example, with separator "/" and pieces p, q
        // and r, A is p/q/r and B is q/p/r.
        DatePattern datePattern = new DatePattern(ddMmYyHhMmPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY_TIME], ddMmYyHhMmPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY_TIME], ddMmYyHhMmKey);
        ddMmYyKey = (DateStyle.DD_MM_YY).getValue();
        DatePattern datePattern1 = new DatePattern(ddMmYyPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY], ddMmYyPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY], ddMmYyKey);
        ddMmmmmYyyyHhMmKey = (DateStyle.DD_MMMMM_YYYY_HH_MM).getValue();
        // Styles built from decoded literals instead of separator joins are never rebuilt by
        // refreshPatterns. They keep the text decoded at load.
        DatePattern datePattern2 = new DatePattern(ddMmmmmYyyyHhMmPatternA = decodeString(decodeChars("")), ddMmmmmYyyyHhMmPatternB = decodeString(decodeChars("")), ddMmmmmYyyyHhMmKey);
        ddMmmmmYyyyKey = (DateStyle.DD_MMMMM_YYYY).getValue();
        DatePattern datePattern3 = new DatePattern(ddMmmmmYyyyPatternA = decodeString(decodeChars("")), ddMmmmmYyyyPatternB = decodeString(decodeChars("")), ddMmmmmYyyyKey);
        ddMmmHhMmKey = (DateStyle.DD_MMM_HH_MM).getValue();
        DatePattern datePattern4 = new DatePattern(ddMmmHhMmPatternA = decodeString(decodeChars("")), ddMmmHhMmPatternB = decodeString(decodeChars("")), ddMmmHhMmKey);
        ddMmmYyKey = (DateStyle.DD_MMM_YY).getValue();
        DatePattern datePattern5 = new DatePattern(ddMmmYyPatternA = decodeString(decodeChars("")), ddMmmYyPatternB = decodeString(decodeChars("")), ddMmmYyKey);
        ddMmmmmKey = (DateStyle.DD_MMMMM).getValue();
        DatePattern datePattern6 = new DatePattern(ddMmmmmPatternA = decodeString(decodeChars("")), ddMmmmmPatternB = decodeString(decodeChars("")), ddMmmmmKey);
        ddMmmKey = (DateStyle.DD_MMM).getValue();
        DatePattern datePattern7 = new DatePattern(ddMmmPatternA = decodeString(decodeChars("")), ddMmmPatternB = decodeString(decodeChars("")), ddMmmKey);
        eeeDdMmYyHhMmKey = (DateStyle.EEE_DD_MM_YY_HH_MM).getValue();
        // EEE styles lead with the DATE_FORMAT_EEE_DD or DATE_FORMAT_EEE_MM piece in place of the
        // plain day or month piece. The rest of the pattern is joined as in the plain styles.
        DatePattern datePattern8 = new DatePattern(eeeDdMmYyHhMmPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY_TIME], eeeDdMmYyHhMmPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY_TIME], eeeDdMmYyHhMmKey);
        eeeDdMmYyKey = (DateStyle.EEE_DD_MM_YY).getValue();
        DatePattern datePattern9 = new DatePattern(eeeDdMmYyPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY], eeeDdMmYyPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY], eeeDdMmYyKey);
        eeeDdMmmYyKey = (DateStyle.EEE_DD_MMM_YY).getValue();
        DatePattern datePattern10 = new DatePattern(eeeDdMmmYyPatternA = decodeString(decodeChars("")), eeeDdMmmYyPatternB = decodeString(decodeChars("")), eeeDdMmmYyKey);
        eeeHhMmKey = (DateStyle.EEE_HH_MM).getValue();
        // The same string is passed as both variants, so date order has no effect on this style.
        // The same holds for the DD, HH_MM, EEE_DD and YYYY_MM_DD entries.
        DatePattern datePattern11 = new DatePattern(eeeHhMmPattern = decodeString(decodeChars("")), eeeHhMmPattern, eeeHhMmKey);
        ddMmKey = (DateStyle.DD_MM).getValue();
        DatePattern datePattern12 = new DatePattern(ddMmPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM], ddMmPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD], ddMmKey);
        ddKey = (DateStyle.DD).getValue();
        DatePattern datePattern13 = new DatePattern(ddPattern = encodedStrings[DATE_FORMAT_DD], ddPattern, ddKey);
        hhMmKey = (DateStyle.HH_MM).getValue();
        DatePattern datePattern14 = new DatePattern(hhMmPattern = decodeString(decodeChars("")), hhMmPattern, hhMmKey);
        eeeDdMmmKey = (DateStyle.EEE_DD_MMM).getValue();
        DatePattern datePattern15 = new DatePattern(eeeDdMmmPatternA = decodeString(decodeChars("")), eeeDdMmmPatternB = decodeString(decodeChars("")), eeeDdMmmKey);
        eeeDdMmKey = (DateStyle.EEE_DD_MM).getValue();
        DatePattern datePattern16 = new DatePattern(eeeDdMmPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM], eeeDdMmPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD], eeeDdMmKey);
        eeeDdKey = (DateStyle.EEE_DD).getValue();
        DatePattern datePattern17 = new DatePattern(eeeDdPattern = encodedStrings[DATE_FORMAT_EEE_DD], eeeDdPattern, eeeDdKey);
        ddMmYyyyKey = (DateStyle.DD_MM_YYYY).getValue();
        DatePattern datePattern18 = new DatePattern(ddMmYyyyPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YYYY], ddMmYyyyPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YYYY], ddMmYyyyKey);
        yyyyMmDdKey = (DateStyle.YYYY_MM_DD).getValue();
        // Year, month and day are joined in that fixed order, so this pattern has a single variant
        // used for every date order.
        yyyyMmDdPattern = encodedStrings[DATE_FORMAT_YYYY] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD];
        DatePattern datePattern19 = new DatePattern(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey);
        // This key is what getDefaultPattern reads. Its entry is registered below, so that lookup
        // finds a pattern.
        defaultKey = ddMmYyKey;
        // The keys are all assigned above before these puts. Insertion order does not set
        // iteration order, because HashMap iteration follows hashing, and both formatAllPatterns
        // and findPatternIndex walk formatsById.values().
        formatsById.put(ddMmYyHhMmKey, datePattern);
        formatsById.put(ddMmYyKey, datePattern1);
        formatsById.put(ddMmmmmYyyyHhMmKey, datePattern2);
        formatsById.put(ddMmmmmYyyyKey, datePattern3);
        formatsById.put(ddMmmHhMmKey, datePattern4);
        formatsById.put(ddMmmYyKey, datePattern5);
        formatsById.put(ddMmmmmKey, datePattern6);
        formatsById.put(ddMmmKey, datePattern7);
        formatsById.put(eeeDdMmYyHhMmKey, datePattern8);
        formatsById.put(eeeDdMmYyKey, datePattern9);
        formatsById.put(eeeDdMmmYyKey, datePattern10);
        formatsById.put(eeeHhMmKey, datePattern11);
        formatsById.put(ddMmKey, datePattern12);
        formatsById.put(ddKey, datePattern13);
        formatsById.put(hhMmKey, datePattern14);
        formatsById.put(eeeDdMmmKey, datePattern15);
        formatsById.put(eeeDdMmKey, datePattern16);
        formatsById.put(eeeDdKey, datePattern17);
        formatsById.put(ddMmYyyyKey, datePattern18);
        formatsById.put(yyyyMmDdKey, datePattern19);
    }

    /**
     * Rebuilds the separator-based patterns from the current date separator.
     */
    static void refreshPatterns()
    {
        // Read at entry; the increment below starts from this value, not from a later read.
        int count = RuntimeState.count;

        // Re-read first, because each of the eight rebuilt patterns below concatenates the new
        // value.
        separator = RegionSettings.dateSeparatorSetting().getValue();

        // Each put replaces the existing DatePattern under the same key, so the map keeps its
        // size. Only the eight separator-joined styles change, and literal-based entries stay as
        // built.
        ddMmYyHhMmPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY_TIME];
        ddMmYyHhMmPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY_TIME];
        formatsById.put(ddMmYyHhMmKey, new DatePattern(ddMmYyHhMmPatternA, ddMmYyHhMmPatternB, ddMmYyHhMmKey));

        ddMmYyPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY];
        ddMmYyPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY];
        formatsById.put(ddMmYyKey, new DatePattern(ddMmYyPatternA, ddMmYyPatternB, ddMmYyKey));

        eeeDdMmYyHhMmPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY_TIME];
        eeeDdMmYyHhMmPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY_TIME];
        formatsById.put(eeeDdMmYyHhMmKey, new DatePattern(eeeDdMmYyHhMmPatternA, eeeDdMmYyHhMmPatternB, eeeDdMmYyHhMmKey));

        eeeDdMmYyPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YY];
        eeeDdMmYyPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YY];
        formatsById.put(eeeDdMmYyKey, new DatePattern(eeeDdMmYyPatternA, eeeDdMmYyPatternB, eeeDdMmYyKey));

        ddMmPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM];
        ddMmPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD];
        formatsById.put(ddMmKey, new DatePattern(ddMmPatternA, ddMmPatternB, ddMmKey));

        eeeDdMmPatternA = encodedStrings[DATE_FORMAT_EEE_DD] + separator + encodedStrings[DATE_FORMAT_MM];
        eeeDdMmPatternB = encodedStrings[DATE_FORMAT_EEE_MM] + separator + encodedStrings[DATE_FORMAT_DD];
        formatsById.put(eeeDdMmKey, new DatePattern(eeeDdMmPatternA, eeeDdMmPatternB, eeeDdMmKey));

        ddMmYyyyPatternA = encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_YYYY];
        ddMmYyyyPatternB = encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD] + separator + encodedStrings[DATE_FORMAT_YYYY];
        formatsById.put(ddMmYyyyKey, new DatePattern(ddMmYyyyPatternA, ddMmYyyyPatternB, ddMmYyyyKey));

        yyyyMmDdPattern = encodedStrings[DATE_FORMAT_YYYY] + separator + encodedStrings[DATE_FORMAT_MM] + separator + encodedStrings[DATE_FORMAT_DD];
        formatsById.put(yyyyMmDdKey, new DatePattern(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey));

        // When SPVFrame.countingEnabled is set, RuntimeState.count becomes one more than the value
        // read at entry.
        if (SPVFrame.countingEnabled) {
            count++;
            RuntimeState.count = count;
        }
    }

    /**
     * Returns the variant chosen by dateOrder for a registered key. An unregistered key gets
     * ddMmYyPatternA whatever the order. For example, key -1, which findPatternIndex returns on no
     * match, yields ddMmYyPatternA.
     */
    static String loadPattern(int dateFormatKey, String dateOrder) {
        DatePattern datePattern = formatsById.get(dateFormatKey);
        return null != datePattern ? datePattern.forOrder(dateOrder) : ddMmYyPatternA;
    }

    /**
     * Formats the date with every registered pattern.
     *
     * @param date     A sample date to display
     * @param dateOrder date order used to pick each pattern's variant
     * @return a vector of the date formatted with each registered pattern
     */
    static Vector<String> formatAllPatterns(Date date, String dateOrder) {
        // Read before refreshPatterns runs, so an increment made inside that call does not affect
        // the loop below.
        int count = RuntimeState.count;

        // Rebuilds first so every sample uses the current separator.
        refreshPatterns();
        Vector<String> formattedDates = new Vector<String>();
        for (DatePattern datePattern : formatsById.values()) {
            // A nonzero count at entry stops the loop before the first add, and an empty vector is
            // returned. Otherwise the vector holds one string per map entry, in HashMap order.
            if (count != 0)
                break;
            formattedDates.add(formatWithPattern(date, datePattern, dateOrder));
        }
        return formattedDates;
    }

    /**
     * Formats a date with the variant of a pattern chosen by the given date order.
     *
     * @param date             date to display
     * @param patternDescriptor pattern to use
     * @param dateOrder    date order used to pick the pattern's variant
     * @return the formatted date string
     */
    private static String formatWithPattern(Date date, DatePattern patternDescriptor, String dateOrder) {
         // A new SimpleDateFormat is built per call because instances are not thread-safe. A
         // pattern SimpleDateFormat rejects throws IllegalArgumentException here.
         return new SimpleDateFormat(patternDescriptor.forOrder(dateOrder)).format(date);
    }

    /**
     * Find the key of the registered pattern matching the configured date format
     *
     * @return the matching pattern's key, or -1 if none matches
     */
    static int findPatternIndex() {

        int count = RuntimeState.count;

        // Compared as exact strings against patterns built with the separator from the last build,
        // which may predate a separator change.
        String prefDateFormat = RegionSettings.dateFormatSetting().getValue();

        for (DatePattern datePattern : formatsById.values()) {
            // The YMD comparison is computed first because both the count branch and the normal
            // branch use it.
            boolean matchesYmd = prefDateFormat.equals(datePattern.forOrder(encodedStrings[ORDER_YMD]));
            // With a nonzero count, the first entry in iteration order decides the result: 1 if
            // its YMD variant matches, otherwise 0.
            if (count != 0)
                return matchesYmd ? 1 : 0;
            // Returns the key of the first entry, in HashMap order, whose YMD, DMY or MDY variant
            // equals the configured format.
            if (matchesYmd
                    || prefDateFormat.equals(datePattern.forOrder(encodedStrings[ORDER_DMY]))
                    || prefDateFormat.equals(datePattern.forOrder(encodedStrings[ORDER_MDY])))
                return datePattern.getKey();
        }
        return -1;
    }

    static String getDefaultPattern(String dateOrder) {
        // Equivalent to loadPattern(ddMmYyKey, dateOrder). The entry always exists, since
        // refreshPatterns only replaces it.
        return formatsById.get(defaultKey).forOrder(dateOrder);
    }

    /**
     * Uses the configured format string directly, bypassing formatsById. A format SimpleDateFormat
     * rejects throws IllegalArgumentException.
     */
    public static String formatWithSettings(Date date) {
        String datePattern = RegionSettings.dateFormatSetting().getValue();
        return new SimpleDateFormat(datePattern).format(date);
    }

    public static String formatDate(Date date) {
        // Order is read on every call, so an order change applies at once. A separator change
        // applies only after refreshPatterns.
        String dateOrder = RegionSettings.dateOrderSetting().getValue();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.loadPattern(DateFormats.ddMmYyKey, dateOrder));
        return dateFormat.format(date);
    }

    public static String formatDayMonth(Date date) {
        String dateOrder = RegionSettings.dateOrderSetting().getValue();
        // Same path as formatDate but with the day-month style.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.loadPattern(DateFormats.ddMmKey, dateOrder));
        return dateFormat.format(date);
    }

    public static SimpleDateFormat createDateFormat() {
        // load saved default date  order (dmy, mdy, ymd)
        String dateOrder = RegionSettings.dateOrderSetting().getValue();
        // Returns a fresh instance each call, which the caller owns and may reuse on one thread.
        return new SimpleDateFormat(DateFormats.loadPattern(DateFormats.ddMmYyKey, dateOrder));
    }

    /**
     * Produces the same text as formatDate, through the shared factory.
     */
    public static String formatWithDefault(Date date) {
        return createDateFormat().format(date);
    }

    // Maps a date order key to its DateOrder; anything unrecognised is YMD
    public static DateOrder parseDateOrder(String order)
    {
        // Matching is exact and case-sensitive. A null order throws NullPointerException.
        if(order.equals(encodedStrings[ORDER_DMY]))
            return DateOrder.DMY;
        else if(order.equals(encodedStrings[ORDER_MDY]))
            return DateOrder.MDY;

        return DateOrder.YMD;
    }

    /**
     * Input of two or more chars returns unchanged. Only single-char input has its one char XORed
     * with 0x73. The loop body runs once, because empty input returns earlier.
     */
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
        chars[0] ^= 0x73;
        return chars;
    }

    /**
     * XORs each char in place with MASKS[index % 5], so the caller's buffer is changed, then
     * interns the result; index 7, for example, uses MASKS[2]. Empty input returns before
     * indexing.
     */
    private static String decodeString(char buffer[])
    {
        final char MASKS[] = {'1', '>', '\f', '(', 's'};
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
