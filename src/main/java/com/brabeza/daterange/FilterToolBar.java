/*
 * Builds a Swing toolbar with five combo boxes for status, type, date, level and resource, and
 * keeps the current choice of each as a string in the values list, indexed by FilterColumn
 * ordinal. Listeners attached in init reach the toolbar's private state through the static helpers
 * at the end. They call updateFilter, which stores the column's filter string and rebuilds
 * filterState. When filter sharing is on and the trial has not expired, it also posts a
 * FilterEvent and asks the owner to apply the filter. applyDateRange turns a date choice into
 * DateRange lists, using day, week, month, quarter and year bounds taken from the current time or
 * a reference date. setFilterState pushes a saved state back into the boxes while the updating
 * flag is raised, and the level and resource boxes are refilled from a DataProvider and the
 * config's records.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Account;
import com.brabeza.Condition;
import com.brabeza.DateRange;
import com.brabeza.Record;

/**
 * Toolbar that contains predefined filters.
 */
public class FilterToolBar extends JToolBar implements RecordListener, Resettable {

    /**
     * One filter string per FilterColumn, in ordinal order; updateFilter writes with set(ordinal),
     * so resetValues must have filled all five slots before any listener can fire.
     */
    private ArrayList<String> values = null;

    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;

    /**
     * Host that updateFilter asks to apply the filter; listeners read it through ownerOf.
     */
    private FilterHost owner = null;

    FilterSelection pendingFilter = null;
    /**
     * Index of the last date entry that was actually applied; dialog branches restore it on
     * cancel, so the box never shows a choice whose filter was not stored.
     */
    private int lastDateIndex = 0;
    /**
     * Comes from readOnly in the first constructor and is always true in the provider constructor;
     * when true, init leaves the ten today, quarter, year and range entries out of the date box.
     */
    private boolean embedded = false;

    MenuListener menuListener;

    /**
     * Fallback for updateFilter when it receives null ranges; init seeds it with a single
     * IS_ANY_VALUE range.
     */
    LinkedList<DateRange> dateRanges = null;
    /**
     * Named state shown to the rest of the program; updateFilter replaces it keeping the old name,
     * while setFilterState replaces it wholesale.
     */
    FilterState filterState = null;

    /**
     * Raised by setFilterState while it drives the boxes, so updateFilter calls triggered by those
     * selections only record values and neither rebuild filterState nor notify anyone.
     */
    private boolean updating = false;

    /**
     * Kept so bindLevelAction can detach the previous listener before attaching a new one; without
     * the removal each rebinding would leave an extra listener firing on every selection.
     */
    private Action levelAction = null;
    private Action resourceAction = null;

    /**
     * Set only by the provider constructor; onItemsChanged refills the level box only when it is
     * non-null.
     */
    private DataProvider provider = null;

    /**
     * Flag set while the level and resource boxes are repopulated from updated data.
     */
    private boolean suppressEvents = false;

    /**
     * Five keys built by decryptString when the class loads; index 4 is the toolbar label, 2 the
     * custom prefix used by parseFilter and fillResources, 1 the marker looked for in
     * setFilterState, and 0 and 3 go to the error log.
     */
    private static final String[] encodedLabels = {
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars(""))
    };

    /**
     * Each constant is the localized text for a decoded key; applyDateRange and setFilterState
     * match box items against these texts with equals, so if two of them localize to the same text
     * only the first matching branch is ever taken.
     */
    public static final String STATUS_ANY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String TYPE_ANY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String DATE_ANY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String LEVEL_ANY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String RESOURCE_ANY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String THIS_WEEK = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String WEEK_EXCLUSIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String THIS_MONTH = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String MONTH_EXCLUSIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String TODAY = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String TODAY_EXCLUSIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String THIS_QUARTER = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String QUARTER_EXCLUSIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String THIS_YEAR = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String YEAR_EXCLUSIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String DAY_RANGE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String WEEK_RANGE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String MONTH_RANGE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String QUARTER_RANGE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String YEAR_RANGE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String SELECTED_PERIOD = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String SELECTED_DATE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String SELECTED_PERIOD_ALT = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String PRESET_1 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String PRESET_2 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String PRESET_3 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String PRESET_4 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String PRESET_5 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String PRESET_6 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String STATUS_OPEN = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_CLOSED = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_PENDING = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_ACTIVE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_DONE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_HOLD = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String STATUS_OTHER = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String TYPE_ONE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String TYPE_TWO = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String TYPE_THREE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String LEVEL_NONE = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    public static final String EXTRA_1 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String EXTRA_2 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));
    public static final String EXTRA_3 = LocalizedMessages
            .getLocalizedString(decryptString(decryptChars("")));

    /**
     * Static and shared by every toolbar instance; when set it changes several branches and loops
     * below, including the early exits in setEnabled, fillLevels and fillResources.
     */
    public static boolean debugFlag = false;

    /**
     * Creates a new FilterToolBar.
     * 
     * @param title  toolbar title.
     * @param owner  panel that owns this toolbar.
     */
    public FilterToolBar(String title, FilterHost owner, boolean readOnly) {
        // readOnly only decides the embedded flag; no provider is set, so onItemsChanged will
        // never refill the level box for this instance.
        super(title);
        this.embedded = readOnly;
        init(owner);
    }

    /**
     * Creates a new embedded FilterToolBar.
     * 
     * @param title  toolbar title.
     * @param owner  panel that owns this toolbar.
     * @param provider  supplies the maximum level for the levels filter.
     */
    public FilterToolBar(String title, FilterHost owner,
            DataProvider provider) {
        // Always embedded, so the date box gets the shorter item list; the provider later supplies
        // the maximum level in onItemsChanged.
        super(title);
        this.embedded = true;
        this.provider = provider;
        init(owner);
    }

    /**
     * Turns the given ranges into a filter string through the config and stores it under the
     * column's ordinal; null ranges fall back to dateRanges, so choosing DATE_ANY stores the
     * string for the seeded any-value range.
     */
    private void updateFilter(FilterColumn column,
            LinkedList<DateRange> ranges) {
        if (null == ranges) {
            ranges = dateRanges;
        }
        String s = SPVFrame.getConfig().toFilterString(ranges);

        values.set(column.ordinal(), s);

        if (!updating) {
            // Built from the shared values list and the previous name; filterState must already
            // exist here, which is why init creates it before any listener is attached.
            filterState = new FilterState(filterState.getName(), values);

            // Outside sharing mode, or once the trial has expired, the new state is only kept
            // locally and the owner is not asked to refilter.
            if (SPVFrame.isSharingFilters()
                    && !Trial.isExpired()) {
                // The posted event carries the current file's name and another state built from
                // the same values, separate from the one just stored in filterState.
                SPVFrame.postEvent(new FilterEvent(Session.getInstance().getCurrentFile().getName(),
                        new FilterState(filterState.getName(), values)));

                // let the owner apply the filter
                owner.applyFilter(false, this);
            }
        }
    }

    /**
     * Steps run in a fixed order: register, label, values and filterState, then boxes, and only
     * then listeners, so no listener can fire before updateFilter has the values slots and
     * filterState it reads.
     */
    public void init(FilterHost owner) {
        ComponentRegistry.getInstance().register(this);

        this.owner = owner;
        setFloatable(false);
        JLabel label = new JLabel(LocalizedMessages.getLocalizedString(encodedLabels[4]));
        add(label);
        addSeparator();

        menuListener = new MenuListener(this);

        // The argument only sizes the list's capacity; the five entries come from resetValues on
        // the next line.
        values = new ArrayList<String>(FilterColumn.values().length);
        resetValues();
        filterState = new FilterState("", values);

        Vector<String> statusValues = new Vector<String>();

        // Item order fixes each index; reset and setFilterState rely on index 0 of every box being
        // its ANY entry.
        statusValues.addElement(STATUS_ANY);
        statusValues.addElement(STATUS_OPEN);
        statusValues.addElement(STATUS_PENDING);
        statusValues.addElement(STATUS_ACTIVE);
        statusValues.addElement(STATUS_CLOSED);
        statusValues.addElement(STATUS_DONE);
        statusValues.addElement(STATUS_HOLD);
        statusValues.addElement(STATUS_OTHER);

        statusBox = new JComboBox(statusValues);
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);
        addSeparator();

        Vector<String> typeValues = new Vector<String>();

        typeValues.addElement(TYPE_ANY);
        typeValues.addElement(TYPE_ONE);
        typeValues.addElement(TYPE_TWO);
        typeValues.addElement(TYPE_THREE);

        typeBox = new JComboBox(typeValues);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();

        // This local Vector shadows the values field for the rest of init; the field still holds
        // the filter strings, while this one only lists date box items.
        Vector<String> values = new Vector<String>();
        values.addElement(DATE_ANY);

        values.addElement(DAY_RANGE);
        values.addElement(SELECTED_PERIOD);
        values.addElement(THIS_WEEK);
        values.addElement(WEEK_EXCLUSIVE);
        values.addElement(THIS_MONTH);
        values.addElement(MONTH_EXCLUSIVE);
        values.addElement(SELECTED_DATE);

        values.addElement(PRESET_1);
        values.addElement(PRESET_2);
        values.addElement(PRESET_3);
        values.addElement(PRESET_4);
        values.addElement(PRESET_5);

        // Non-embedded toolbars add ten more date choices; SELECTED_PERIOD_ALT and PRESET_6 are
        // added in neither case.
        if (!(embedded)) {
            values.addElement(TODAY);
            values.addElement(TODAY_EXCLUSIVE);
            values.addElement(THIS_QUARTER);
            values.addElement(QUARTER_EXCLUSIVE);
            values.addElement(THIS_YEAR);
            values.addElement(YEAR_EXCLUSIVE);
            values.addElement(WEEK_RANGE);
            values.addElement(MONTH_RANGE);
            values.addElement(QUARTER_RANGE);
            values.addElement(YEAR_RANGE);
        }
        dateBox = new JComboBox(values);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();
        // The seeded range is the fallback updateFilter uses for null ranges.
        dateRanges = new LinkedList<DateRange>();
        dateRanges.add(new DateRange(0, Condition.IS_ANY_VALUE, null, null, true));

        Vector<String> levels = new Vector<String>();
        levels.addElement(LEVEL_ANY);
        levels.addElement(LEVEL_NONE);

        levelBox = new JComboBox(levels);
        // JToolBar's box layout stretches children up to their maximum size, so capping it at the
        // preferred size keeps each box compact.
        levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(),
                (int) levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();

        Vector<String> resources = new Vector<String>();
        resources.addElement(RESOURCE_ANY);
        resourceBox = new JComboBox(resources);
        // The resource box gets a fixed width of 200 instead of its preferred width, since
        // fillResources later replaces its single item with a list of unknown length.
        resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize()
                .getHeight()));
        add(resourceBox);
        addSeparator();

        // Listeners are attached only after every box holds its items, so building the boxes
        // triggers no filter updates.
        statusBox.addActionListener(new StatusListener(this, STATUS_ANY));
        typeBox.addActionListener(new TypeListener(this, TYPE_ANY));
        dateBox.addActionListener(new DateListener(this, DATE_ANY));

        bindLevelAction();
        bindResourceAction();
        if (debugFlag) {
            SPVFrame.debugFlag = !SPVFrame.debugFlag;
        }
    }

    /**
     * Replaces the level listener; the null check covers the first call from init, when no
     * listener has been bound yet.
     */
    private void bindLevelAction() {
        if (levelAction != null) {
            levelBox.removeActionListener(levelAction);
        }

        levelAction = new LevelListener(this);
        levelBox.addActionListener(levelAction);
    }

    /**
     * Same detach-then-attach pattern as bindLevelAction, for the resource box.
     */
    private void bindResourceAction() {
        if (resourceAction != null) {
            resourceBox.removeActionListener(resourceAction);
        }

        resourceAction = new ResourceListener(this);
        resourceBox.addActionListener(resourceAction);
    }

    /**
     * Returns the extended-mode flag, logging at level 10 whenever it is true; listeners reach it
     * through checkAllowed.
     */
    private boolean isAllowed() {
        if (AppHelper.getExtendedMode()) {
            ErrorLog.log(10, encodedLabels[0]);
        }
        return AppHelper.getExtendedMode();
    }

    public void applyDateRange(String dates, GregorianCalendar refDate) {
        // An empty text means the date box's current selection is used, so listeners can call this
        // without passing the item.
        if (dates.equals("")) {
            dates = (String) dateBox.getSelectedItem();
        }

        GregorianCalendar now = new GregorianCalendar();

        boolean bInclusive = false;
        // Without a reference date the bounds come from the current time and the non-inclusive
        // flag routes choices to relativeTo and covering; with one, the bounds come from that date
        // and within and overlapping are used.
        if (null == refDate) {
            now.setTimeInMillis(System.currentTimeMillis());
            if (debugFlag) {
                now.setTimeInMillis(refDate.getTimeInMillis());
                bInclusive = true;
            }
        } else {
            now.setTimeInMillis(refDate.getTimeInMillis());
            bInclusive = true;
        }

        // Each period end is its start moved forward by one period and back one second, so an end
        // is always the last second before the next period's start.
        GregorianCalendar day_start = (GregorianCalendar) now.clone();
        CalendarUtil.truncate(day_start, false);
        GregorianCalendar day_end = (GregorianCalendar) day_start.clone();
        CalendarUtil.truncate(day_end, false);
        day_end.add(Calendar.DAY_OF_YEAR, 1);
        day_end.add(Calendar.SECOND, -1);

        // The first day of the week is applied before anything week-related is read, and
        // week_start is cloned afterwards, so it carries the configured setting.
        now.setFirstDayOfWeek(SPVFrame.getConfig().getFirstDayOfWeek());
        int day = now.get(Calendar.DAY_OF_WEEK);
        int fda = now.getFirstDayOfWeek();
        // Days to step back to the week's first day. With Thursday (5) and Monday (2) first: (5 -
        // 2 + 7) % 7 = 3; with Sunday (1) and Monday first: (1 - 2 + 7) % 7 = 6. Adding 7 keeps
        // the result from going negative.
        int diff = (day - fda + 7) % 7;

        GregorianCalendar week_start = (GregorianCalendar) now.clone();
        week_start.add(Calendar.DAY_OF_MONTH, -diff);
        CalendarUtil.truncate(week_start, false);
        GregorianCalendar week_end = (GregorianCalendar) week_start.clone();
        week_end.add(Calendar.DAY_OF_MONTH, 7);
        week_end.add(Calendar.SECOND, -1);

        GregorianCalendar month_start = (GregorianCalendar) now.clone();
        CalendarUtil.truncate(month_start, true);
        GregorianCalendar month_end = (GregorianCalendar) month_start.clone();
        month_end.add(Calendar.MONTH, 1);
        month_end.add(Calendar.SECOND, -1);

        // The month is turned into a quarter number, which the next formula maps back to the
        // quarter's first month.
        int quarter = now.get(Calendar.MONTH);
        quarter = CalendarUtil.quarterOf(quarter);

        GregorianCalendar quarter_start = (GregorianCalendar) now.clone();
        // The formula expects a one-based quarter: 1 gives month 0 (January) and 3 gives month 6
        // (July); the month is set before truncating so the truncation starts from the quarter's
        // first month.
        quarter_start.set(Calendar.MONTH, (quarter * 3) - 3);
        CalendarUtil.truncate(quarter_start, true);
        GregorianCalendar quarter_end = (GregorianCalendar) quarter_start.clone();
        quarter_end.add(Calendar.MONTH, 3);
        quarter_end.add(Calendar.SECOND, -1);

        GregorianCalendar year_start = (GregorianCalendar) now.clone();
        CalendarUtil.truncate(year_start, true);
        // Truncation is followed by forcing January, so the start falls on the year's first month,
        // and the era is pinned to AD.
        year_start.set(Calendar.MONTH, Calendar.JANUARY);
        year_start.set(Calendar.ERA, GregorianCalendar.AD);

        GregorianCalendar year_end = (GregorianCalendar) year_start.clone();
        year_end.add(Calendar.YEAR, 1);
        year_end.add(Calendar.SECOND, -1);

        LinkedList<DateRange> newRanges = null;

        // Any date, unless debugFlag is set: the ranges stay null, so updateFilter stores the
        // fallback dateRanges string, and the index is saved before returning.
        if (dates.equals(DATE_ANY)
                && !debugFlag) {
            newRanges = null;
            lastDateIndex = dateBox.getSelectedIndex();
            updateFilter(FilterColumn.DATE, newRanges);
            return;
        } else {
            if (dates.equals(SELECTED_PERIOD)) {
                // A dialog result of 1 means accepted; any other result restores the previous
                // index and returns without touching the filter or lastDateIndex.
                PeriodUtil.showDialog(SPVFrame.mainFrame);
                if (1 != PeriodUtil.getResult()) {
                    dateBox.setSelectedIndex(lastDateIndex);
                    return;
                } else {
                    newRanges = DateRange.between(PeriodUtil.getStart(), PeriodUtil.getEnd());
                }
            } else if (dates.equals(TODAY)) {
                // Inclusive choices pass true to within, or code 2 to relativeTo; the matching
                // exclusive choices below use the same bounds with false or code 3.
                if (bInclusive) {
                    newRanges = DateRange.within(day_start.getTime(), day_end.getTime(), true);
                } else {
                    newRanges = DateRange.relativeTo(2, day_start.getTime(), day_end
                            .getTime());
                }
            } else if (dates.equals(THIS_WEEK)) {
                if (bInclusive) {
                    newRanges = DateRange.within(week_start.getTime(), week_end.getTime(), true);
                } else {
                    newRanges = DateRange.relativeTo(2, week_start.getTime(), week_end
                            .getTime());
                }
            } else if (dates.equals(THIS_MONTH)) {
                if (bInclusive) {
                    newRanges = DateRange.within(month_start.getTime(), month_end.getTime(), true);
                } else {
                    newRanges = DateRange.relativeTo(2, month_start.getTime(),
                            month_end.getTime());
                }
            } else if (dates.equals(THIS_QUARTER)) {
                if (bInclusive) {
                    newRanges = DateRange
                            .within(quarter_start.getTime(), quarter_end.getTime(), true);
                } else {
                    newRanges = DateRange.relativeTo(2, quarter_start.getTime(),
                            quarter_end.getTime());
                }
            } else if (dates.equals(THIS_YEAR)) {
                if (bInclusive) {
                    newRanges = DateRange.within(year_start.getTime(), year_end.getTime(), true);
                } else {
                    newRanges = DateRange.relativeTo(2, year_start.getTime(), year_end
                            .getTime());
                }
            } else if (dates.equals(TODAY_EXCLUSIVE)) {
                if (bInclusive) {
                    newRanges = DateRange.within(day_start.getTime(), day_end.getTime(), false);
                } else {
                    newRanges = DateRange.relativeTo(3, day_start.getTime(), day_end
                            .getTime());
                }
            } else if (dates.equals(WEEK_EXCLUSIVE)) {
                if (bInclusive) {
                    newRanges = DateRange.within(week_start.getTime(), week_end.getTime(), false);
                } else {
                    newRanges = DateRange.relativeTo(3, week_start.getTime(), week_end
                            .getTime());
                }
            } else if (dates.equals(MONTH_EXCLUSIVE)) {
                if (bInclusive) {
                    newRanges = DateRange.within(month_start.getTime(), month_end.getTime(), false);
                } else {
                    newRanges = DateRange.relativeTo(3, month_start.getTime(),
                            month_end.getTime());
                }
            } else if (dates.equals(QUARTER_EXCLUSIVE)) {
                if (bInclusive) {
                    newRanges = DateRange
                            .within(quarter_start.getTime(), quarter_end.getTime(), false);
                } else {
                    newRanges = DateRange.relativeTo(3, quarter_start.getTime(),
                            quarter_end.getTime());
                }
            } else if (dates.equals(YEAR_EXCLUSIVE)) {
                if (bInclusive) {
                    newRanges = DateRange.within(year_start.getTime(), year_end.getTime(), false);
                } else {
                    newRanges = DateRange.relativeTo(3, year_start.getTime(), year_end
                            .getTime());
                }
            } else if (dates.equals(DAY_RANGE)) {
                // Range choices use overlapping and covering instead of within and relativeTo,
                // with the same period bounds.
                if (bInclusive) {
                    newRanges = DateRange.overlapping(day_start.getTime(), day_end.getTime());
                } else {
                    newRanges = DateRange.covering(day_start.getTime(), day_end.getTime());
                }
            } else if (dates.equals(WEEK_RANGE)) {
                if (bInclusive) {
                    newRanges = DateRange.overlapping(week_start.getTime(), week_end.getTime());
                } else {
                    newRanges = DateRange.covering(week_start.getTime(), week_end.getTime());
                }
            } else if (dates.equals(MONTH_RANGE)) {
                if (bInclusive) {
                    newRanges = DateRange.overlapping(month_start.getTime(), month_end.getTime());
                } else {
                    newRanges = DateRange.covering(month_start.getTime(), month_end.getTime());
                }
            } else if (dates.equals(QUARTER_RANGE)) {
                if (bInclusive) {
                    newRanges = DateRange.overlapping(quarter_start.getTime(), quarter_end
                            .getTime());
                } else {
                    newRanges = DateRange.covering(quarter_start.getTime(), quarter_end
                            .getTime());
                }
            } else if (dates.equals(YEAR_RANGE)) {
                if (bInclusive) {
                    newRanges = DateRange.overlapping(year_start.getTime(), year_end.getTime());
                } else {
                    newRanges = DateRange.covering(year_start.getTime(), year_end.getTime());
                }
            } else if (dates.equals(SELECTED_DATE)) {
                // Same cancel rule as the period dialog: a result other than 1 restores the
                // previous selection and returns.
                DateSelector.showDialog(SPVFrame.mainFrame, DateField.DATE);
                if (1 != DateSelector.getResult()) {
                    dateBox.setSelectedIndex(lastDateIndex);
                    return;
                }
                Date custom = DateSelector.getSelectedDate();
                // If the dialog is accepted with no date, newRanges stays null and updateFilter
                // falls back to dateRanges.
                if (null != custom) {
                    newRanges = DateRange.on(custom);
                }
            } else if (dates.equals(SELECTED_PERIOD_ALT)) {
                // Not among the items init adds, so this branch runs only when a caller passes
                // this text; it uses outside for the chosen period rather than between.
                PeriodUtil.showDialog(SPVFrame.mainFrame);
                if (1 == PeriodUtil.getResult()) {
                    newRanges = DateRange.outside(PeriodUtil.getStart(), PeriodUtil.getEnd());
                } else {
                    dateBox.setSelectedIndex(lastDateIndex);
                    return;
                }
            } else if (dates.equals(PRESET_1)) {

                // Presets take no computed bounds; DateRange builds each list itself.
                newRanges = DateRange.firstPreset();
            } else if (dates.equals(PRESET_2)) {
                newRanges = DateRange.secondPreset();
            } else if (dates.equals(PRESET_3)) {
                newRanges = DateRange.thirdPreset();
            } else if (dates.equals(PRESET_4)) {
                newRanges = DateRange.fourthPreset();
            } else if (dates.equals(PRESET_5)) {
                newRanges = DateRange.fifthPreset();
            } else if (dates.equals(PRESET_6)) {
                newRanges = DateRange.sixthPreset();
            }
        }
        // Text that matches no branch also arrives here with null ranges and is stored as the
        // fallback filter.
        lastDateIndex = dateBox.getSelectedIndex();
        updateFilter(FilterColumn.DATE, newRanges);
    }

    public JComboBox getDateBox() {
        return dateBox;
    }

    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }

    public JComboBox getStatusBox() {
        return statusBox;
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }

    @Override
    public boolean isVisible() {
        return embedded;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every child, including the label and the separators, gets the same enabled state before
        // the toolbar itself.
        Component[] components = getComponents();

        for (Component component : components) {
            component.setEnabled(enabled);
            if (debugFlag) {
                return;
            }
            if (debugFlag) {
                break;
            }
        }
        super.setEnabled(enabled);

    }

    public void reset() {

        // Sends every box back to its ANY entry at index 0 and clears pendingFilter; unlike
        // setFilterState, it does not raise updating.
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        pendingFilter = null;
    }

    public ArrayList<String> getValues() {

        // The live list is returned, so changes made by the caller also change what updateFilter
        // and the posted states use.
        return this.values;
    }

    /**
     * Deserializes filter string.
     */
    private LinkedList<DateRange> parseFilter(String lastFilter) {
        // The prefix is the localized encodedLabels[2] text plus a space, the same prefix
        // fillResources puts before each title; a match is stripped and parsed in custom mode, and
        // anything else is parsed as is with false.
        String sCustom = LocalizedMessages.getLocalizedString(encodedLabels[2]);
        sCustom = sCustom + " ";

        LinkedList<DateRange> ranges = null;
        if (lastFilter.startsWith(sCustom)) {
            lastFilter = lastFilter.substring(sCustom.length());
            ranges = DateRange.parse(lastFilter, true, SPVFrame.getConfig());
        } else {
            ranges = DateRange.parse(lastFilter, false, SPVFrame.getConfig());
        }
        return ranges;
    }

    public FilterState getFilterState() {

        return filterState;
    }

    private void resetValues() {
        // Restores the five ANY texts in the order the code treats as the STATUS, TYPE, DATE,
        // LEVEL and RESOURCE ordinals.
        values.clear();
        values.add(STATUS_ANY);
        values.add(TYPE_ANY);
        values.add(DATE_ANY);
        values.add(LEVEL_ANY);
        values.add(RESOURCE_ANY);

    }

    public void setFilterState(FilterState filterState) {
        // Ignored entirely while Guard reports a lock, so the boxes and values keep their current
        // state.
        if (!Guard.isLocked()) {
            this.filterState = filterState;
            updating = true;
            // A summary containing the encodedLabels[1] text causes the state to lose its name and
            // have its values reset to the five ANY texts.
            if (this.filterState.getSummary().contains(LocalizedMessages.getLocalizedString(encodedLabels[1]))) {
                this.filterState.setName("");
                resetValues();
                this.filterState.setValues(values);
            }
            // A default state just selects index 0 in each box; any other state selects stored
            // items by text.
            boolean bReset = filterState.isDefault();
            if (bReset) {
                getStatusBox().setSelectedIndex(0);
                getTypeBox().setSelectedIndex(0);
                getDateBox().setSelectedIndex(0);
                getLevelBox().setSelectedIndex(0);
                getResourceBox().setSelectedIndex(0);
            }

            if (!bReset || FilterToolBar.debugFlag) {
                ArrayList<String> list = filterState.getValues();
                // For a non-editable combo box, setSelectedItem ignores text that is not in its
                // list, so a stored value missing from the current items leaves that box on its
                // previous choice.
                getStatusBox().setSelectedItem(list.get(FilterColumn.STATUS.ordinal()));
                getTypeBox().setSelectedItem(list.get(FilterColumn.TYPE.ordinal()));
                getDateBox().setSelectedItem(list.get(FilterColumn.DATE.ordinal()));
                getLevelBox().setSelectedItem(list.get(FilterColumn.LEVEL.ordinal()));
                getResourceBox().setSelectedItem(list.get(FilterColumn.RESOURCE.ordinal()));

                // The toolbar's values then take the contents of the state's list.
                values.clear();
                values.addAll(list);
            }

            updating = false;
        }
    }

    public void refreshValues() {
        ConfigStore config = SPVFrame.getConfig();
        values.set(FilterColumn.STATUS.ordinal(), config
                .toFilterString(dateRanges));
        values.set(FilterColumn.TYPE.ordinal(), config
                .toFilterString(dateRanges));
        values.set(FilterColumn.DATE.ordinal(), config
                .toFilterString(dateRanges));
        values.set(FilterColumn.LEVEL.ordinal(), config
                .toFilterString(dateRanges));
        values.set(FilterColumn.RESOURCE.ordinal(), config
                .toFilterString(dateRanges));

    }

    /**
     * Updates levels filter.
     * 
     * @param maxLevel  maximum level.
     */
    public void setLevelCount(int maxLevel) {
        // Refills the level box for the given maximum and then rebuilds the resource box from the
        // config; suppressEvents is not raised here, unlike in the load callbacks.
        fillLevels(maxLevel);
        fillResources();
    }

    /**
     * Populates the levels filter.
     * 
     * @param maxLevel  maximum level.
     */
    private void fillLevels(int maxLevel) {
        // Each refill starts from ANY and NONE, followed by one numeric item per level. With
        // maxLevel 3 the items are ANY, NONE, "1", "2", "3"; with zero or a negative value, only
        // the first two are present.
        JComboBox levelBox = getLevelBox();

        levelBox.removeAllItems();

        levelBox.addItem(LEVEL_ANY);
        levelBox.addItem(LEVEL_NONE);

        int i = 1;
        while (true) {
            if (!(i <= maxLevel)) {
                break;
            }
            levelBox.addItem(String.valueOf(i));
            i++;
            if (debugFlag) {
                break;
            }
        }
    }

    /**
     * Populates resources filter.
     */
    private void fillResources() {
        LinkedList<Record> records = null;
        // OutOfMemoryError is rethrown unchanged; any other failure is logged and the method
        // returns, leaving the resource box as it was.
        try {
            records = SPVFrame.getConfig().getRecords();
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Exception e) {
            ErrorLog.logError(encodedLabels[3]);
            return;
        }

        LinkedList<String> resources = new LinkedList<String>();
        Iterator<Record> i = records.iterator();
        while (i.hasNext()) {
            String resource = (i.next()).getResource();
            if (debugFlag) {
                break;
            }

            // Only non-empty, non-null names are kept, and each only once; the contains check
            // scans the list, so the cost grows with the square of the distinct names.
            if ((null != resource)
                    && (resource.length() > 0)
                    && !resources.contains(resource)) {
                resources.add(resource);
            }
        }
        // Natural String order, which is case-sensitive, so uppercase names sort before lowercase
        // ones.
        Collections.sort(resources);

        JComboBox resourceBox = getResourceBox();
        resourceBox.removeAllItems();
        resourceBox.addItem(RESOURCE_ANY);

        String sCustom = null;
        for (String s : resources) {
            if (debugFlag) {
                sCustom = s;
                break;
            }
            resourceBox.addItem(s);
        }
        // Titles get the same prefix that parseFilter strips, so choosing one of these entries
        // leads to a custom-mode parse.
        if (null == sCustom) {
            sCustom = LocalizedMessages.getLocalizedString(encodedLabels[2]);
            sCustom = sCustom + " ";
        }

        Set<String> titles = SPVFrame.getConfig().getTitles();
        for (String title : titles) {
            resourceBox.addItem(sCustom + title);
            if (debugFlag) {
                break;
            }
        }
    }

    public void onShow() {
    }

    public void onHide() {

    }

    /**
     * Runs only when the recent list is non-empty and a provider was given; suppressEvents is
     * raised around the refill so listeners can tell items are being rebuilt rather than chosen.
     */
    public void onItemsChanged(Account currentFile, List<Account> recentFiles) {
        if ((null != recentFiles)
                && (recentFiles.size() > 0)) {
            suppressEvents = true;
            if (null != provider) {
                fillLevels(provider.getMaxLevel());
            }
            suppressEvents = false;
        }

    }

    /**
     * Resources are rebuilt only for a non-empty load, with suppressEvents raised for the duration
     * of the refill.
     */
    public void onRecordsLoaded(List<Record> items) {
        if ((null != items)
                && (items.size() > 0)) {
            suppressEvents = true;
            fillResources();
            suppressEvents = false;
        }

    }

    // Accessors used by the combo box listeners.

    static FilterHost ownerOf(FilterToolBar toolBar) {
        return toolBar.owner;
    }

    static boolean checkAllowed(FilterToolBar toolBar) {
        return toolBar.isAllowed();
    }

    static void applyFilterUpdate(FilterToolBar toolBar, FilterColumn column,
            LinkedList<DateRange> ranges) {
        toolBar.updateFilter(column, ranges);
    }

    static boolean isSuppressingEvents(FilterToolBar toolBar) {
        return toolBar.suppressEvents;
    }

    static LinkedList<DateRange> parseFilterOf(FilterToolBar toolBar, String filter) {
        return toolBar.parseFilter(filter);
    }

    private static char[] decryptChars(String encryptedString) {
        // Returns the input's characters as a new array; a one-character input has that character
        // XORed with 0xa, while an empty input, or one of two or more characters, is returned as
        // is.
        char[] keyFragment = encryptedString.toCharArray();
        
        // single-character strings get an extra mask
        if (keyFragment.length < 2) {
            if (0 == keyFragment.length) return keyFragment;
            keyFragment[0] = (char)(keyFragment[0] ^ 0xa);
            return keyFragment;
        }
        return keyFragment;
    }

    private static String decryptString(char[] keyFragment) {
        // Each character is XORed in place with a mask picked by its position modulo 5: 61, 103,
        // 68, 89 and 10 for positions 0 to 4, so position 7 uses 7 % 5 = 2 and mask 68. Applying
        // the same pass twice restores the input.
        int iterator = 0;
        char[] keyFragment2 =  keyFragment;
        while (iterator < (keyFragment2 = keyFragment2).length) {
            char ch = keyFragment2[iterator];
            int masker = -1;
            int keyIdx = iterator % 5;
            switch (keyIdx) {
                case 0: masker = 61; break;
                case 2: masker = 68; break;
                case 1: masker = 103; break;
                case 3: masker = 89; break;
                case 4: masker = 10; break;
            }
            keyFragment2[iterator] = (char)(ch ^ masker);
            iterator++;
        }

        String decryptedString = new String(keyFragment2);
        // Interning makes equal results share one String instance.
        decryptedString = decryptedString.intern();
        return decryptedString;
    }
}
