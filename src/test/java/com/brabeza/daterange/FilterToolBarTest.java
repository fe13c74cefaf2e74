/*
 * Drives the main window's filter toolbar on the event dispatch thread, on a window opened for
 * each test on a fresh copy of StartTest's four-record document and disposed after it. A choice is
 * made by selecting an item in one of the bar's boxes and read back from the bar's values and its
 * filter state. It reaches the table only when the test calls the frame's applyFilter, so row
 * counts are checked before and after that call. One test works on filter strings alone, parsing
 * them to DateRange lists and writing them back. tearDown clears the debug flag and passes null to
 * loadSettings in place of any store a test installed.
 */
package com.brabeza.daterange;

import static com.brabeza.daterange.StartTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.DateRange;
import com.brabeza.Record;

/**
 * The filter toolbar: its boxes fill from the document, a choice changes its filter state, and the frame
 * shows the records that match that state.
 */
public class FilterToolBarTest {

    /**
     * Column indexes taken from FilterColumn's ordinal order; the same index reads the bar's value
     * lists and the filter state's values.
     */
    private static final int LEVEL = FilterColumn.LEVEL.ordinal();
    private static final int RESOURCE = FilterColumn.RESOURCE.ordinal();

    /**
     * Answers the dialogs a test raises; closed in tearDown, and swapped by the period test for
     * one that fills the date spinners.
     */
    private DialogCloser closer = new DialogCloser();
    private SPVFrame frame;

    @BeforeClass
    public static void lookAndFeel() {
        AppHelper.initLookAndFeel();
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a new window on a new temporary copy of the document, so choices left by
        // one test never reach the next.
        frame = StartTest.open(StartTest.documentFile());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared here as well, because the period test leaves the flag set if the call between
        // setting and clearing it throws.
        FilterToolBar.debugFlag = false;
        new AppHelper().loadSettings(null);
        // The window is disposed on the event thread and waited for before the closer is closed,
        // so a dialog shown during disposal still finds the closer active.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        closer.close();
    }

    @Test
    public void theFrameShowsTheRecordsOfTheChosenLevelAndResource() throws Exception {
        FilterToolBar bar = frame.toolBar;
        // extended mode: the boxes would filter at once, but only behind the licence check
        new AppHelper().loadSettings(new ConfigStore() {
            public boolean isExtendedMode() {
                return true;
            }

            public ArrayList<Integer> getDisabledItems() {
                return new ArrayList<Integer>();
            }
        });
        // a non-editable box refuses an item it lacks: these choices need the boxes filled from the document
        onEdt(() -> bar.getLevelBox().setSelectedItem("2"));
        // The choice is already in both the bar's values and its filter state, yet all four
        // records still show: selecting alone does not filter the table.
        assertEquals("2", bar.getValues().get(LEVEL));
        assertEquals("2", bar.getFilterState().getValues().get(LEVEL));
        assertEquals(4, frame.table.getRowCount());
        // Two of the four records have level 2, so two rows remain after the filter is applied.
        onEdt(() -> frame.applyFilter(true, bar));
        assertEquals(2, frame.table.getRowCount());

        onEdt(() -> bar.getResourceBox().setSelectedItem("Carol"));
        assertEquals("Carol", bar.getFilterState().getValues().get(RESOURCE));
        // Level 2 and resource Carol together leave a single record, the one whose status column
        // reads Pending.
        onEdt(() -> frame.applyFilter(true, bar));
        assertEquals(1, frame.table.getRowCount());
        assertEquals("Pending", frame.table.getValueAt(0, FilterColumn.STATUS.ordinal()));

        // the "Reset filter" menu item: every column back to its any value, every record shown
        JMenu tools = frame.getJMenuBar().getMenu(1);
        // The reset item is found by position, as the last item of the second menu, so adding a
        // menu item after it would break this step.
        onEdt(() -> tools.getItem(tools.getItemCount() - 1).doClick());
        assertTrue(bar.getFilterState().isDefault());
        // The default state matches every record again, so all four rows return.
        onEdt(() -> frame.applyFilter(true, bar));
        assertEquals(4, frame.table.getRowCount());
    }

    @Test
    public void filterStringsReadBackAsTheSameFilter() throws Exception {
        ConfigStore config = SPVFrame.getConfig();
        Date day = day("2026-02-10");
        // A range from the day to itself; the preset's range is appended after it, and the size
        // check below shows the preset adds exactly one.
        LinkedList<DateRange> ranges = DateRange.between(day, day);
        ranges.addAll(DateRange.fifthPreset());
        String dates = config.toFilterString(ranges);
        // Each sample, whether a plain name, a number, a text with a semicolon, the two-range date
        // string or a hand-written @ON form, must survive parsing and writing back unchanged.
        for (String s : new String[] {"", "Alice", "2", "a;b", dates, "@ON(0,2026-99,,true)"}) {
            assertEquals(s, config.toFilterString(DateRange.parse(s, false, config)));
        }
        assertEquals("", config.toFilterString(null));
        LinkedList<DateRange> back = DateRange.parse(dates, false, config);
        assertEquals(2, back.size());
        // A one-day range ends at the last millisecond of its day: one millisecond before the next
        // midnight matches, the next midnight itself does not.
        assertTrue(back.get(0).matches(new Date(day("2026-02-11").getTime() - 1)));
        assertFalse(back.get(0).matches(day("2026-02-11")));
        assertTrue(DateRange.parse("", false, config).get(0).matches("Bob"));
        // Parsed filters also compare values other than dates: the string 2 matches the integer 2,
        // and one name rejects a different name.
        assertTrue(DateRange.parse("2", false, config).get(0).matches(2));
        assertFalse(DateRange.parse("Alice", false, config).get(0).matches("Bob"));
    }

    @Test
    public void refillingTheBoxesKeepsTheChoice() throws Exception {
        FilterToolBar bar = frame.toolBar;
        // Level 3 and Bob are both offered by the first document; the refill below must keep them
        // chosen.
        onEdt(() -> {
            bar.getLevelBox().setSelectedItem("3");
            bar.getResourceBox().setSelectedItem("Bob");
        });
        // A second document whose levels stop at 2 but which still holds a Bob record.
        Account document = new Account("other", new LinkedList<Record>(Arrays.asList(
                new Record("Open", "Sale", day("2026-05-01"), 1, "Dave"),
                new Record("Open", "Sale", day("2026-05-02"), 2, ""),
                new Record("Open", "Sale", day("2026-05-03"), 1, "Bob"),
                new Record("Open", "Sale", day("2026-05-04"), 1, "Dave"))));
        // The session's current file is swapped only for the refill and restored in finally, so a
        // failed step cannot leave later tests on this document.
        Account before = Session.getInstance().getCurrentFile();
        Session.getInstance().setCurrentFile(document);
        try {
            onEdt(() -> {
                frame.model.setRecords(document.getRecords());
                bar.onItemsChanged(document, Collections.<Account>emptyList());
                bar.onRecordsLoaded(Collections.<Record>emptyList());
            });
            // Refilling from no items and no records keeps the old level entries, 3 included.
            assertEquals(Arrays.asList("", "", "1", "2", "3"), items(bar.getLevelBox()));
            onEdt(() -> {
                // With the new document listed and its records loaded, the boxes are rebuilt from
                // the new records.
                bar.onItemsChanged(document, Collections.singletonList(document));
                bar.onRecordsLoaded(document.getRecords());
            });
        } finally {
            Session.getInstance().setCurrentFile(before);
        }
        assertEquals(Arrays.asList("", "", "1", "2"), items(bar.getLevelBox()));
        assertEquals(Arrays.asList("", "Bob", "Dave"), items(bar.getResourceBox()));
        // The bar's values keep level 3 even though the rebuilt level box no longer offers it.
        assertEquals("3", bar.getValues().get(LEVEL));
        assertEquals("Bob", bar.getValues().get(RESOURCE));
    }

    @Test
    public void aChosenPeriodShowsTheRecordsOfItsWholeDays() throws Exception {
        // The default closer is closed before the new one is installed, so only the new one
        // answers the period dialog.
        closer.close();
        closer = new DialogCloser(dialog -> {
            List<JSpinner> spinners = DialogCloser.find(dialog, JSpinner.class);
            // Only the period dialog has the two date spinners; any other dialog is hidden
            // unanswered.
            if (spinners.size() == 2) {
                // The start is set twelve hours into the second record's day and the end at the
                // start of the third record's day; both records still show, giving two rows, which
                // proves the period covers whole days at each end.
                spinners.get(0).setValue(new Date(day("2026-02-10").getTime() + 43200000L));
                spinners.get(1).setValue(day("2026-03-15"));
                DialogCloser.click(dialog, "OK");
            } else {
                dialog.setVisible(false);
            }
        });
        // with the hidden labels only the debug path leaves the any branch; it takes the first date choice
        FilterToolBar.debugFlag = true;
        onEdt(() -> frame.toolBar.applyDateRange("", new GregorianCalendar()));
        // Cleared at once after the call; tearDown clears it again if the call throws.
        FilterToolBar.debugFlag = false;
        onEdt(() -> frame.applyFilter(true, frame.toolBar));
        assertEquals(2, frame.table.getRowCount());
    }

    /**
     * Copies a box's items in order, so the whole list can be compared with assertEquals.
     */
    private static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    private static void onEdt(Runnable work) throws Exception {
        // Runs the work on the event dispatch thread and waits for it, so the assertions that
        // follow see its result; an exception in the work comes back wrapped in
        // InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(work);
    }
}
