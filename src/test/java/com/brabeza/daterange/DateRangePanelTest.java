/*
 * Drives the date-range panel of an opened document through simulated mouse clicks and repaints.
 * What the panel draws is compared as pixel arrays painted off-screen. A DialogCloser answers each
 * dialog that a click opens on the event thread. tearDown disposes the frame, stops the closer and
 * resets the options dialog's static result, since both tests share these globals.
 */
package com.brabeza.daterange;

import static com.brabeza.daterange.StartTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The date-range panel: its dates change through DatePicker and EventBus.
 */
public class DateRangePanelTest {

    private DialogCloser closer;
    private SPVFrame frame;

    @BeforeClass
    public static void lookAndFeel() {
        AppHelper.initLookAndFeel();
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
            closer.close();
            OptionsDialog.result = 2;
        }
    }

    /** Paints the panel into an image and returns its pixels. */
    private static int[] paint(DateRangePanel panel) throws Exception {
        // Painting into a fixed 400 by 80 image gives arrays of the same length, 32000 pixels, so
        // two paints can be compared with Arrays.equals.
        BufferedImage image = new BufferedImage(400, 80, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> panel.paintComponent(image.createGraphics()));
        return image.getRGB(0, 0, 400, 80, null, 0, 400);
    }

    /** The leftmost point of the panel that has a tooltip: on the start date. */
    private static Point startDate(DateRangePanel panel) throws Exception {
        paint(panel);
        // Scans column by column from the left, so the point returned is the topmost one in the
        // first column that has a tooltip.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 80; y++) {
                if (panel.getToolTipText(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)) != null) {
                    return new Point(x, y);
                }
            }
        }
        throw new AssertionError("no date on the panel");
    }

    @Test
    public void aClickOnTheStartDatePostsThePickedRangeAndCancelChangesNothing() throws Exception {
        Date picked = day("2026-02-01");
        Date other = day("2026-03-01");
        List<Date> opened = Collections.synchronizedList(new ArrayList<Date>());
        // The first date dialog gets the picked date and OK; every later one gets another date and
        // Cancel. Dialogs without a spinner are only hidden.
        closer = new DialogCloser(dialog -> {
            List<JSpinner> spinners = DialogCloser.find(dialog, JSpinner.class);
            if (spinners.isEmpty()) {
                dialog.setVisible(false);
                return;
            }
            opened.add((Date) spinners.get(0).getValue());
            spinners.get(0).setValue(opened.size() == 1 ? picked : other);
            DialogCloser.click(dialog, opened.size() == 1 ? "OK" : "Cancel");
        });
        frame = StartTest.open(StartTest.documentFile());
        DateRangePanel panel = frame.datePanel;
        List<Date> posted = Collections.synchronizedList(new ArrayList<Date>());
        EventBus.getInstance().addListener((start, end) -> posted.addAll(Arrays.asList(start, end)));
        Point start = startDate(panel);

        // Three clicks on the same point: the first changes the start date, and the second and
        // third open the picker again and cancel it.
        for (int click = 0; click < 3; click++) {
            SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, start.x, start.y, 1, false)));
        }

        // opened on the document's first date, then on the picked one, which the cancel kept
        assertEquals(Arrays.asList(day("2026-01-05"), picked, picked), opened);
        // The list holds one start-end pair: the OK posted the picked start with the end date
        // 2026-04-20, and the cancels posted nothing.
        assertEquals(Arrays.asList(picked, day("2026-04-20")), posted);
    }

    @Test
    public void redrawsWhenItsLabelOrTheSeparatorSettingChanges() throws Exception {
        // Only checks that painting a panel that has no dates does not throw.
        paint(new DateRangePanel()); // painted before it has dates
        closer = new DialogCloser();
        frame = StartTest.open(StartTest.documentFile());
        int[] before = paint(frame.datePanel);
        SwingUtilities.invokeAndWait(() -> frame.datePanel.setLabel("Another title"));
        int[] relabelled = paint(frame.datePanel);
        assertFalse(Arrays.equals(before, relabelled));

        RegionSettings.dateSeparatorSetting().setValue("-");
        try {
            assertFalse(Arrays.equals(relabelled, paint(frame.datePanel)));
        } finally {
            // The separator setting is global, so it is reset even when the assertion fails,
            // keeping it out of later tests.
            RegionSettings.dateSeparatorSetting().resetToDefault();
        }
    }
}
