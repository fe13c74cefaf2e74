/*
 * Opens the options dialog on the event thread and, from a DialogCloser callback while the modal
 * dialog is showing, walks its pages, clicks buttons found by the listener class they carry, and
 * records what each step shows in a list that is compared in one assertion at the end. Other tests
 * cover closing the window, settings read back by a separate JVM, and a new date separator
 * reaching every format pattern. tearDown puts back the static result and the two value settings,
 * since every test shares them through static state.
 */
package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.brabeza.DateStyle;

/**
 * The options dialog: its pages loaded from RegionSettings, its listeners, and the setting rules.
 */
public class OptionsDialogTest {

    @After
    public void tearDown() {
        // The result field is static and outlives each dialog; 2 is what the tests expect after a
        // cancel, so each test starts from it.
        OptionsDialog.result = 2;
        RegionSettings.firstValueSetting().resetToDefault();
        RegionSettings.secondValueSetting().resetToDefault();
    }

    /** The restart test's child JVM: prints three settings as read back. */
    public static void main(String[] args) {
        // A separate JVM starts with nothing in memory, so these values can only come from what
        // the parent stored.
        int number = RegionSettings.numberSetting().getValue();
        boolean extra = RegionSettings.extraSetting().getValue();
        // No newline is printed, so the parent's exact comparison with the output matches.
        System.out.print(number + "|" + extra + "|" + RegionSettings.codeSetting().getValue());
    }

    /**
     * Finds a button by the type of listener attached to it rather than by its caption; fails with
     * the listener's name when no button carries one.
     */
    private static AbstractButton buttonWith(Dialog dialog, Class<?> listenerType) {
        for (AbstractButton button : DialogCloser.find(dialog, AbstractButton.class)) {
            for (ActionListener listener : button.getActionListeners()) {
                if (listenerType.isInstance(listener)) {
                    return button;
                }
            }
        }
        throw new AssertionError(listenerType.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static void walkThePages(Dialog dialog, List<Object> seen) {
        // The page list is the first JList in the dialog, and its selection picks the page shown.
        JList<String> pages = DialogCloser.find(dialog, JList.class).get(0);
        JComboBox<String> separators = OptionsDialog.getSeparatorCombo();
        // First entry: the page asked for, whether the separator box is on screen, and its
        // selected separator; expected as 2 true /.
        seen.add(pages.getSelectedIndex() + " " + separators.isShowing() + " " + separators.getSelectedItem());
        // Asking to open the dialog while it is open answers true and leaves the page at 2, as the
        // expected true 2 shows.
        seen.add(OptionsDialog.openDialogAt(null, 0) + " " + pages.getSelectedIndex());
        // date page: an order radio and another separator reload the samples
        JComboBox<String> samples = DialogCloser.find(dialog, JComboBox.class).get(1); // after the separators
        // A stale item is added first, so the expected count of 20 after the radio click shows the
        // samples were rebuilt rather than appended to.
        samples.addItem("stale");
        buttonWith(dialog, DateOrderListener.class).doClick();
        seen.add(samples.getItemCount());
        // The dash is not among the offered separators, so it is added, chosen and later removed;
        // the expected entry is the setting followed by the DD_MM_YY sample.
        separators.addItem("-");
        separators.setSelectedItem("-");
        seen.add(RegionSettings.dateSeparatorSetting().getValue() + " " + samples.getItemAt(DateStyle.DD_MM_YY.getValue()));
        // The first separator is chosen again before the added item is removed.
        separators.setSelectedItem(separators.getItemAt(0));
        separators.removeItem("-");
        // general page: the unit box swaps the value field between the two values
        pages.setSelectedIndex(0);
        // The general page shows the value field holding the second value, 7.
        seen.add(OptionsDialog.getValueField().isShowing() + " " + OptionsDialog.getValueField().getText());
        JComboBox<String> units = DialogCloser.find(dialog, JComboBox.class).get(0);
        ComboBoxModel<String> captions = units.getModel(); // hidden captions: two equal items
        // The hidden captions are two equal items, so a model with two distinct items is swapped
        // in to make each selection a real change: index 1 shows 7 and index 0 shows 3, after
        // which the original model returns.
        units.setModel(new DefaultComboBoxModel<String>(new String[] {"first", "second"}));
        units.setSelectedIndex(1);
        seen.add(OptionsDialog.getValueField().getText());
        units.setSelectedIndex(0);
        seen.add(OptionsDialog.getValueField().getText());
        units.setModel(captions);
        // appearance page: each choice sets the icon label's caption
        pages.setSelectedIndex(1);
        // The label is set to stale before each click, so the text read afterwards can only come
        // from that click; the expected list pairs each choice with its caption.
        for (Class<?> type : Arrays.asList(ChoiceListenerOne.class, ChoiceListenerTwo.class,
                ChoiceListenerThree.class, ChoiceListenerFour.class)) {
            OptionsDialog.getIconLabel().setText("stale");
            buttonWith(dialog, type).doClick();
            seen.add(OptionsDialog.getIconLabel().getText());
        }
        // fields page: the password box shows and hides the password row
        pages.setSelectedIndex(3);
        AbstractButton usePassword = buttonWith(dialog, PasswordToggleListener.class);
        // The password field count goes 0, 1, 0 as the box is ticked and unticked.
        seen.add(DialogCloser.find(dialog, JPasswordField.class).size());
        usePassword.doClick();
        seen.add(DialogCloser.find(dialog, JPasswordField.class).size());
        usePassword.doClick();
        seen.add(DialogCloser.find(dialog, JPasswordField.class).size());
    }

    @Test
    public void opensOnTheAskedPageFromTheSettingsAndEachListenerDoesItsPart() throws Exception {
        // Distinct values, 3 and 7, let the walk tell which one the value field shows.
        RegionSettings.firstValueSetting().setValue(3);
        RegionSettings.secondValueSetting().setValue(7);
        // Filled from the closer's callback and read by the test thread once invokeAndWait
        // returns.
        List<Object> seen = Collections.synchronizedList(new ArrayList<Object>());
        try (DialogCloser closer = new DialogCloser(dialog -> {
            if (!(dialog instanceof OptionsDialog)) {
                dialog.setVisible(false);
                return;
            }
            try {
                walkThePages(dialog, seen);
            } catch (Throwable e) {
                seen.add(e);
            } finally {
                List<JButton> buttons = DialogCloser.find(dialog, JButton.class);
                buttons.get(buttons.size() - 1).doClick(); // cancel
            }
        })) {
            // Opened on page 2; invokeAndWait returns only after the callback cancels the modal
            // dialog.
            SwingUtilities.invokeAndWait(() -> OptionsDialog.openDialogAt(null, 2));
        }

        assertEquals(Arrays.asList("2 true /", "true 2", 20, "- --", "true 7", "7", "3",
                "", OptionsDialog.getChoiceTwoCaption(), OptionsDialog.getChoiceThreeCaption(),
                OptionsDialog.getChoiceFourCaption(), 0, 1, 0), seen);
        assertEquals(2, OptionsDialog.result);
    }

    @Test
    public void closingTheWindowCancelsSoTheDialogOpensAgain() throws Exception {
        int[] shown = {0};
        try (DialogCloser closer = new DialogCloser(dialog -> {
            // Only options dialogs are counted, but every dialog gets a window-closing event.
            shown[0] += dialog instanceof OptionsDialog ? 1 : 0;
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        })) {
            SwingUtilities.invokeAndWait(() -> OptionsDialog.openDialogAt(null, 0));
            // A second options dialog showing proves the closing event cancelled the first one
            // completely.
            SwingUtilities.invokeAndWait(() -> OptionsDialog.openDialogAt(null, 0));
        }
        assertEquals(2, shown[0]);
        assertEquals(2, OptionsDialog.result);
    }

    @Test
    public void aSettingKeepsItsValueAcrossARestartTellsItsListenersAndResetsToItsDefault() throws Exception {
        RuntimeState<Integer> number = RegionSettings.numberSetting();
        List<Object> told = new ArrayList<Object>();
        // Records the setting's value when the event comes from this setting, or else the item
        // itself; the expected list of 42 then 0 shows one event for the change and one for the
        // reset, and none from the other two settings.
        number.addListener((item, category, option) -> told.add(item == number ? item.getValue() : item));
        try {
            number.setValue(42);
            RegionSettings.extraSetting().setValue(true);
            RegionSettings.codeSetting().setValue("XQ");
            assertFalse(number.isDefault());

            // The child runs this class's main on the same class path and the same preferences
            // root, falling back to the user home when none is set; headless mode lets it run
            // without a display.
            Process child = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Djava.awt.headless=true", "-Djava.util.prefs.userRoot="
                    + System.getProperty("java.util.prefs.userRoot", System.getProperty("user.home")),
                    "-cp", System.getProperty("java.class.path"), getClass().getName())
                    .redirectErrorStream(true).start();
            // readAllBytes reads to the end of the stream, so it waits for the child's output;
            // stderr is merged in, so any error text also breaks the comparison.
            assertEquals("42|true|XQ", new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(0, child.waitFor());

            number.resetToDefault();
            assertTrue(number.isDefault());
            assertEquals(Arrays.asList(42, 0), told);
        } finally {
            // All three settings are reset even on failure, so stored values do not carry into
            // later runs.
            number.resetToDefault();
            RegionSettings.extraSetting().resetToDefault();
            RegionSettings.codeSetting().resetToDefault();
        }
    }

    @Test
    public void everyFormatsPatternTakesANewSeparator() {
        // After the dash is set, every style's pattern must lose the slash; finally restores the
        // default and refreshes the patterns, so later tests get patterns built from the default.
        RegionSettings.dateSeparatorSetting().setValue("-");
        try {
            DateFormats.formatAllPatterns(new Date(), "");
            for (DateStyle style : DateStyle.values()) {
                assertFalse(style.name(), DateFormats.loadPattern(style.getValue(), "").contains("/"));
            }
        } finally {
            RegionSettings.dateSeparatorSetting().resetToDefault();
            DateFormats.refreshPatterns();
        }
    }
}
