/*
 * Opens the main window through SPVFrame.open on a temporary copy of a fixed four-record document,
 * with a DialogCloser that hides each dialog and notes the page the options dialog opened on, and
 * an EventBus listener catching the first and last date announced during the open. The static
 * helpers documentFile, day and open are shared with the other test classes, which open the same
 * document. The tests check the table, the toolbar's level and resource boxes, the announced span,
 * the options page, and the error path for a missing file.
 */
package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start: SPVFrame opens the main window on a document, every part joined to the others.
 */
public class StartTest {

    /**
     * One tab-separated record per line; saved and exported text is compared with this string
     * exactly, so the final newline matters too.
     */
    static final String DOCUMENT = "Open\tSale\t2026-01-05\t1\tAlice\n"
            + "Closed\tBuy\t2026-02-10\t2\tBob\n"
            + "Open\tBuy\t2026-03-15\t3\tAlice\n"
            + "Pending\tSale\t2026-04-20\t2\tCarol\n";

    private DialogCloser closer;
    /**
     * Filled by the EventBus listener with the first and last date announced.
     */
    private final Date[] dates = new Date[2];
    /**
     * Stays -1 until an options dialog is seen.
     */
    private int optionsPage = -1;

    @BeforeClass
    public static void lookAndFeel() {
        AppHelper.initLookAndFeel();
    }

    @Before
    public void setUp() {
        closer = new DialogCloser(dialog -> {
            if (dialog instanceof OptionsDialog) {
                // The page list is the first JList; its selected index is the page the dialog
                // opened on.
                optionsPage = DialogCloser.find(dialog, JList.class).get(0).getSelectedIndex();
            }
            dialog.setVisible(false);
        });
        EventBus.getInstance().addListener((start, end) -> {
            dates[0] = start;
            dates[1] = end;
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.dispose());
        closer.close();
        // Put back to 2, the value the options tests start from.
        OptionsDialog.result = 2;
    }

    /** Writes the test document to a temporary file. */
    static String documentFile() throws Exception {
        // A new temporary file for each call, with the .spv extension, deleted when the JVM exits.
        File file = File.createTempFile("records", ".spv");
        file.deleteOnExit();
        Files.write(file.toPath(), DOCUMENT.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    static Date day(String text) {
        try {
            // Parsed in the default time zone, giving local midnight, which the whole-day range
            // tests count on.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (java.text.ParseException e) {
            // Wrapped as unchecked, so day can be called in initialisers and lambdas without a try
            // block.
            throw new IllegalArgumentException(e);
        }
    }

    /** Opens the main window on the document at the path, answering the dialogs it shows. */
    static SPVFrame open(String path) throws Exception {
        SPVFrame[] frame = new SPVFrame[1];
        // Built on the event thread; the array carries the frame out of the lambda, which can only
        // capture effectively final locals.
        SwingUtilities.invokeAndWait(() -> frame[0] = SPVFrame.open(path));
        return frame[0];
    }

    @Test
    public void opensTheDocumentInEveryPart() throws Exception {
        SPVFrame frame = open(documentFile());

        assertEquals(4, frame.table.getRowCount());
        assertEquals("Bob", frame.table.getValueAt(1, FilterColumn.RESOURCE.ordinal()));
        // level box: any, none, then 1..3
        assertEquals(5, frame.toolBar.getLevelBox().getItemCount());
        // The last level item is the highest level in the document, 3.
        assertEquals("3", frame.toolBar.getLevelBox().getItemAt(4));
        // resource box: any, then the records' distinct resources, sorted
        assertEquals(4, frame.toolBar.getResourceBox().getItemCount());
        assertEquals("Alice", frame.toolBar.getResourceBox().getItemAt(1));
        assertEquals("Carol", frame.toolBar.getResourceBox().getItemAt(3));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The announced span runs from the earliest record's date to the latest's.
        assertEquals("2026-01-05", day.format(dates[0]));
        assertEquals("2026-04-20", day.format(dates[1]));
        assertTrue(frame.isShowing());
        // the settings are at their defaults: the options dialog opens on the fields page
        assertEquals(3, optionsPage);
    }

    @Test
    public void reportsAnUnreadableDocumentAndOpensAnEmptyOne() throws Exception {
        // A path that does not exist: the frame still opens with an empty table, and the message
        // the closer saw names the file.
        SPVFrame frame = open(new File("no-such-document.spv").getAbsolutePath());

        assertEquals(0, frame.table.getRowCount());
        assertTrue(closer.seen.toString(), closer.seen.toString().contains("no-such-document.spv"));
    }
}
