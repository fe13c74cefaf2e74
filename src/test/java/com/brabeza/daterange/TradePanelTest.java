/*
 * Tests the transaction form that SPVFrame places in its content pane, driving it on the event
 * thread, and checks TransactionBuilder's validation messages directly. A handler on the package
 * logger records the level of each log record, so a refused submit can be told apart as WARNING or
 * SEVERE. Each test opens a document through StartTest, and tearDown disposes the static main
 * frame and resets static state so the next test starts fresh. The form's private static mode is
 * read by reflection, and the text gathered in closer.seen shows what each accepted entry
 * produced.
 */
package com.brabeza.daterange;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Record;

/**
 * The transaction form as SPVFrame builds it, and the rules of TransactionBuilder.
 */
public class TradePanelTest {

    private static final Logger LOG = Logger.getLogger("com.brabeza.daterange");
    /**
     * Synchronized so records published from any thread can be added while the test reads the list
     * on the event thread.
     */
    private final List<Level> logged = Collections.synchronizedList(new ArrayList<Level>());
    /**
     * Keeps only each record's level; flush and close have nothing to do because nothing is
     * buffered.
     */
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            logged.add(record.getLevel());
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private DialogCloser closer;

    @Before
    public void setUp() {
        closer = new DialogCloser();
        // Added per test and removed in tearDown, so handlers left by earlier test instances don't
        // keep collecting from the shared static logger.
        LOG.addHandler(handler);
    }

    @After
    public void tearDown() throws Exception {
        LOG.removeHandler(handler);
        if (SPVFrame.mainFrame != null) {
            // The frame is static, so disposing it on the event thread keeps it from leaking into
            // the next test.
            SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.dispose());
        }
        closer.close();
        OptionsDialog.result = 2;
        StatusBar.setStatus("");
    }

    @Test
    public void formTakesAnEntryFromTheModeChoiceToItsSummary() throws Exception {
        SPVFrame frame = StartTest.open(StartTest.documentFile());
        SwingUtilities.invokeAndWait(() -> {
            TradePanel form = DialogCloser.find(frame.getContentPane(), TradePanel.class).get(0);
            // The first radio switches the form to mode 1, and the component count there is kept
            // as a baseline.
            assertEquals(3, radios(form).size());
            radios(form).get(0).setSelected(true);
            submit(form);
            assertEquals(1, mode());
            int shown = DialogCloser.find(form, Component.class).size();
            DialogCloser.find(form, DateInputField.class).get(0).setText(DateFormats.formatWithDefault(day(15)));
            radios(form).get(0).setSelected(true);
            logged.clear();
            submit(form);
            // One submit with a date and the first radio still chosen gives exactly one WARNING
            // and leaves the mode at 1.
            assertEquals(asList(Level.WARNING), logged);
            assertEquals(1, mode());

            JButton clear = null;
            for (JButton button : DialogCloser.find(form, JButton.class)) {
                // Keeps the last button whose action is a ClearAction; if there is none, clear
                // stays null and doClick fails the test.
                clear = button.getAction() instanceof ClearAction ? button : clear;
            }
            clear.doClick();
            assertEquals(ClearAction.CLEARED_MARK, StatusBar.getStatus());
            // Each click toggles the mark: set, unset, then set again, so the entry below is
            // submitted as Cleared.
            clear.doClick();
            assertEquals("", StatusBar.getStatus());
            clear.doClick();
            DialogCloser.find(form, NumberField.class).get(0).setText("5");
            submit(form);
            // An entry with amount 5 is accepted, which returns the form to mode 0 and empties the
            // status.
            assertEquals(0, mode());
            assertEquals("", StatusBar.getStatus());
            assertEquals(3, radios(form).size());
            // the mode's layout comes back as it was, not grown by the entry before
            radios(form).get(0).setSelected(true);
            submit(form);
            assertEquals(shown, DialogCloser.find(form, Component.class).size());
        });
        // the date reads through the hidden pattern: its value is not checked here
        String seen = closer.seen.toString();
        // The seen text is the assertion message, so a failure shows everything that was
        // collected.
        assertTrue(seen, seen.contains("Information|") && seen.contains(", status Cleared, date "));
        assertTrue(seen, seen.contains(", amount 5.0 "));
    }

    @Test
    public void submitRefusesAnEmptyOrUnreadableField() throws Exception {
        StartTest.open(StartTest.documentFile());
        String day = DateFormats.formatWithDefault(day(15));
        // The cases are: mode 1 with no radio chosen gives WARNING; an empty or unreadable date
        // gives SEVERE; modes 2 and 3 with an empty last date give WARNING and SEVERE.
        assertRefused(1, day, false, Level.WARNING);
        assertRefused(1, "", true, Level.SEVERE);
        assertRefused(1, "no date", true, Level.SEVERE);
        assertRefused(2, day, true, Level.WARNING);
        assertRefused(3, day, true, Level.SEVERE);
        // None of the refused submits may produce an Information entry.
        assertTrue(closer.seen.toString(), !closer.seen.toString().contains("Information|"));
    }

    @Test
    public void builderNamesWhatIsWrong() {
        Account doc = new Account("doc", new LinkedList<Record>());
        assertEquals(asList(), errors(doc, b -> {
            b.setEndDate(day(10));
            b.setCount(1);
            b.setAmount(new Amount(0.5, null, doc));
        }));
        assertEquals(asList(), errors(doc, b -> {
            // With the date cleared but start and second dates set, no "Enter a date." error is
            // reported.
            b.setDate(null);
            b.setStartDate(day(10));
            b.setSecondDate(day(10));
            b.setAmountValue(new Amount(1, null, doc));
        }));
        assertEquals(asList("No document is open."), errors(null, b -> { }));
        assertEquals(asList("Enter a date."), errors(doc, b -> b.setDate(null)));
        assertEquals(asList("The end date is before the date."), errors(doc, b -> b.setEndDate(day(9))));
        assertEquals(asList("The second date is before the start date."), errors(doc, b -> {
            b.setStartDate(day(10));
            b.setSecondDate(day(9));
        }));
        assertEquals(asList("The count must be at least 1."), errors(doc, b -> b.setCount(0)));
        assertEquals(asList("An amount must be greater than 0."),
                errors(doc, b -> b.setSecondAmount(new Amount(0, null, doc))));
    }

    private void assertRefused(int mode, String date, boolean chosen, Level level) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TradePanel.setMode(mode);
            TradePanel form = DialogCloser.find(SPVFrame.mainFrame.getContentPane(), TradePanel.class).get(0);
            List<DateInputField> dates = DialogCloser.find(form, DateInputField.class);
            dates.get(0).setText(date);
            // When the mode has a single date field, first and last are the same field, so it gets
            // the date again rather than being blanked.
            dates.get(dates.size() - 1).setText(dates.size() > 1 ? "" : date);
            radios(form).get(0).setSelected(chosen);
            logged.clear();
            submit(form);
            // The message names the mode and date so a failing case can be identified; the mode
            // must stay unchanged after a refusal.
            assertEquals(mode + " " + date, asList(level), logged);
            assertEquals(mode, mode());
        });
    }

    /**
     * Every case starts from date day(10), so each consumer only adds the one value under test,
     * and validate returns the error messages.
     */
    private static List<String> errors(Account doc, Consumer<TransactionBuilder> entry) {
        TransactionBuilder builder = new TransactionBuilder();
        builder.setDate(day(10));
        entry.accept(builder);
        return builder.validate(doc);
    }

    private static Date day(int day) {
        // GregorianCalendar months start at 0; all test dates share year and month at local
        // midnight, so they order by day alone.
        return new GregorianCalendar(2026, 2, day).getTime();
    }

    private static List<JRadioButton> radios(TradePanel form) {
        return DialogCloser.find(form, JRadioButton.class);
    }

    /** Clicks the form's confirm button, the last of its buttons. */
    private static void submit(TradePanel form) {
        List<JButton> buttons = DialogCloser.find(form, JButton.class);
        // Depends on find listing the confirm button after all the others.
        buttons.get(buttons.size() - 1).doClick();
    }

    private static int mode() {
        try {
            // mode is a private static field, so getInt(null) reads it without an instance.
            Field mode = TradePanel.class.getDeclaredField("mode");
            mode.setAccessible(true);
            return mode.getInt(null);
        } catch (ReflectiveOperationException e) {
            // A plain AssertionError is thrown because mode() runs inside Runnable lambdas, which
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
