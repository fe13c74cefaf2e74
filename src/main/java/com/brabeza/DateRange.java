package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brabeza.daterange.CalendarUtil;
import com.brabeza.daterange.ConfigStore;

/**
 * One filter condition on a column: any value, a text value, or a date range.
 * A date range encodes as {@code @CONDITION(kind,start,end,inclusive)} with the dates as
 * yyyy-MM-dd'T'HH:mm:ss.SSS (empty for none); several ranges are joined by ';'.
 */
public class DateRange {

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /** Joins the encodings of several ranges in one filter string. */
    public static final String SEPARATOR = ";";
    /**
     * Groups: condition name, signed kind, start, end (either may be empty, neither holds a
     * comma), inclusive flag. Must accept what encode writes.
     */
    private static final Pattern ENCODED = Pattern.compile("@(\\w+)\\((-?\\d+),([^,]*),([^,]*),(true|false)\\)");

    private final int kind;
    private final Condition condition;
    private final Date start;
    private final Date end;
    private final boolean inclusive;
    private String text = null;

    public DateRange(int kind, Condition condition, Date start, Date end, boolean inclusive) {
        this.kind = kind;
        this.condition = condition;
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
    }

    /** Dates from start to end; exclusive leaves out the bounds. */
    public static LinkedList<DateRange> within(Date start, Date end, boolean inclusive) {
        // Kind 2 is the inclusive range and kind 3 the exclusive one; relativeTo derives the flag
        // from the kind.
        return relativeTo(inclusive ? 2 : 3, start, end);
    }

    /** Dates from start to end; kind 2 includes the bounds, kind 3 leaves them out. */
    public static LinkedList<DateRange> relativeTo(int kind, Date start, Date end) {
        // Any kind other than 2 gives an exclusive range.
        return of(kind, Condition.BETWEEN, start, end, kind == 2);
    }

    /** Dates that fall in the span from start to end, bounds included. */
    public static LinkedList<DateRange> overlapping(Date start, Date end) {
        return of(0, Condition.BETWEEN, start, end, true);
    }

    /** Dates that the span from start to end covers, bounds included. */
    public static LinkedList<DateRange> covering(Date start, Date end) {
        return overlapping(start, end);
    }

    /** Dates from the first day to the last day, both days whole. */
    public static LinkedList<DateRange> between(Date first, Date last) {
        // The first day moves to midnight and the last day to its final millisecond, so both days
        // count whole.
        return of(0, Condition.BETWEEN, dayStart(first, 0), dayEnd(last), true);
    }

    /** Dates on that whole day. */
    public static LinkedList<DateRange> on(Date day) {
        return of(0, Condition.ON, dayStart(day, 0), dayEnd(day), true);
    }

    /** Dates before the first day or after the last day. */
    public static LinkedList<DateRange> outside(Date first, Date last) {
        return of(0, Condition.OUTSIDE, dayStart(first, 0), dayEnd(last), true);
    }

    /** The last 7 days, today included. */
    public static LinkedList<DateRange> firstPreset() {
        return lastDays(7);
    }

    /** The last 30 days, today included. */
    public static LinkedList<DateRange> secondPreset() {
        return lastDays(30);
    }

    /** The last 90 days, today included. */
    public static LinkedList<DateRange> thirdPreset() {
        return lastDays(90);
    }

    /** The last 365 days, today included. */
    public static LinkedList<DateRange> fourthPreset() {
        return lastDays(365);
    }

    /** Dates before today. */
    public static LinkedList<DateRange> fifthPreset() {
        // BEFORE tests against start, so the bound goes there; not inclusive, so midnight today
        // itself does not match.
        return of(0, Condition.BEFORE, dayStart(new Date(), 0), null, false);
    }

    /** Dates after today. */
    public static LinkedList<DateRange> sixthPreset() {
        // AFTER tests against end, here the last millisecond of today.
        return of(0, Condition.AFTER, null, dayEnd(new Date()), false);
    }

    /**
     * The inverse of ConfigStore.toFilterString: "" gives one IS_ANY_VALUE range, encoded ranges
     * give those ranges, any other text one EQUALS range holding it. With custom the text is the
     * name of a saved custom filter (null when unknown).
     */
    public static LinkedList<DateRange> parse(String text, boolean custom, ConfigStore config) {
        if (custom) {
            Vector<DateRange> saved = config.getFilter(text);
            // Null when no filter is saved under that name; the copy keeps changes to the result
            // out of the saved Vector.
            return saved == null ? null : new LinkedList<DateRange>(saved);
        }
        LinkedList<DateRange> ranges = new LinkedList<DateRange>();
        if (text.isEmpty()) {
            ranges.add(new DateRange(0, Condition.IS_ANY_VALUE, null, null, true));
            return ranges;
        }
        // Limit -1 keeps empty pieces, so a trailing ';' gives an empty piece that fails to
        // decode.
        for (String piece : text.split(SEPARATOR, -1)) {
            DateRange range = decode(piece);
            if (range == null) {
                DateRange equals = new DateRange(0, Condition.EQUALS, null, null, true);
                // The whole text, not the piece: one piece that fails to decode turns the full
                // string into a single text match and drops the ranges already decoded.
                equals.text = text;
                ranges.clear();
                ranges.add(equals);
                return ranges;
            }
            ranges.add(range);
        }
        return ranges;
    }

    /** Tells whether the value meets this condition. */
    public boolean matches(Object value) {
        switch (condition) {
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                // Compares text forms: a level compares as its decimal text and a null value as
                // "null".
                return text.equals(String.valueOf(value));
            default:
                // A value that is not a Date never matches a date condition.
                if (!(value instanceof Date)) {
                    return false;
                }
                long t = ((Date) value).getTime();
                switch (condition) {
                    case BEFORE:
                        return inclusive ? t <= start.getTime() : t < start.getTime();
                    case AFTER:
                        return inclusive ? t >= end.getTime() : t > end.getTime();
                    case OUTSIDE:
                        return !inside(t);
                    default:
                        // BETWEEN and ON both test the span from start to end.
                        return inside(t);
                }
        }
    }

    /** Returns the text of this range: "" for any value, the text for EQUALS, else the date encoding. */
    public String encode() {
        switch (condition) {
            case IS_ANY_VALUE:
                return "";
            case EQUALS:
                return text;
            default:
                // A null date encodes as empty, so a BEFORE range gives
                // "@BEFORE(0,<start>,,false)".
                return "@" + condition.name() + "(" + kind + "," + format(start) + "," + format(end) + ","
                        + inclusive + ")";
        }
    }

    private boolean inside(long t) {
        // Needs both start and end set; inclusive tests the bounds with <= and >=, exclusive with
        // < and >.
        return inclusive ? t >= start.getTime() && t <= end.getTime() : t > start.getTime() && t < end.getTime();
    }

    private static LinkedList<DateRange> lastDays(int days) {
        // 1 - days: for 7 days the start is six days before today's midnight, so today is the
        // seventh day.
        return of(0, Condition.BETWEEN, dayStart(new Date(), 1 - days), dayEnd(new Date()), true);
    }

    private static LinkedList<DateRange> of(int kind, Condition condition, Date start, Date end,
            boolean inclusive) {
        LinkedList<DateRange> ranges = new LinkedList<DateRange>();
        ranges.add(new DateRange(kind, condition, start, end, inclusive));
        return ranges;
    }

    private static Date dayStart(Date date, int offsetDays) {
        // Uses the default time zone, so days are local days.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        CalendarUtil.truncate(calendar, false);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar.getTime();
    }

    private static Date dayEnd(Date date) {
        // One millisecond before the next midnight, so a day of 23 or 25 hours is still covered
        // whole.
        return new Date(dayStart(date, 1).getTime() - 1);
    }

    private static DateRange decode(String piece) {
        Matcher m = ENCODED.matcher(piece);
        if (!m.matches()) {
            return null;
        }
        try {
            DateRange range = new DateRange(Integer.parseInt(m.group(2)), Condition.valueOf(m.group(1)),
                    toDate(m.group(3)), toDate(m.group(4)), Boolean.parseBoolean(m.group(5)));
            // Round trip: text that matches the pattern but does not encode back to the same
            // string, such as a date that parses but formats differently, counts as plain text.
            return piece.equals(range.encode()) ? range : null;
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String format(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    private static Date toDate(String s) throws ParseException {
        return s.isEmpty() ? null : new SimpleDateFormat(DATE_PATTERN).parse(s);
    }
}
