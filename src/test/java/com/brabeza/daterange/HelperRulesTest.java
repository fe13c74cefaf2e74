/*
 * Checks static helpers of AppHelper, PairChecker, LocalizedMessages and DateFormats directly,
 * without opening the main window. Only the pair validation touches the file system and shows a
 * dialog, so only that test runs on the event thread under a DialogCloser.
 */
package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.DateOrder;

/**
 * The helpers' rules that save, the licence and the fonts rest on.
 */
public class HelperRulesTest {

    @Test
    public void encodeSpacesReplacesEverySpaceAndKeepsTheRest() {
        // The encoding of one space is taken from the helper itself, so the test fixes only that
        // each space becomes it while tabs and accented letters pass through.
        String space = AppHelper.encodeSpaces(" ");
        assertEquals("a" + space + space + "b\tc\u00e9" + space, AppHelper.encodeSpaces("a  b\tc\u00e9 "));
    }

    @Test
    public void validatePairFallsBackAndWarnsOnlyWhenBothChecksFail() throws Exception {
        // A real temporary file, so its path exists while the same path with a suffix does not.
        File file = File.createTempFile("help", ".html");
        file.deleteOnExit();
        boolean[] valid = new boolean[2];
        try (DialogCloser closer = new DialogCloser()) {
            SwingUtilities.invokeAndWait(() -> {
                valid[0] = AppHelper.validateSingle(file.getPath());
                valid[1] = AppHelper.validateSingle(file.getPath() + ".missing");
            });
            // One warning only: the missing path shows it, while the existing path returns true
            // without any dialog.
            assertEquals(1, closer.seen.size());
            assertTrue(closer.seen.toString(), closer.seen.get(0).startsWith("Warning|"));
        }
        assertTrue(valid[0]);
        assertFalse(valid[1]);
        // the checker chosen where the separator is not '/': a folder and a name, or the two joined
        String folder = file.getParent();
        assertTrue(new PairChecker().check(folder, file.getName()));
        // Works because the temporary file's name starts with the prefix help: that prefix joined
        // to the folder, plus the rest of the name, still finds the file.
        assertTrue(new PairChecker().check(folder + File.separator + "help", file.getName().substring(4)));
        assertFalse(new PairChecker().check(folder, file.getName() + ".missing"));
    }

    @Test
    public void indexOfStringGivesTheFirstMatchOrMinusOne() {
        String[] names = {"Serif", "Dialog", "Mono", "Dialog"};
        assertEquals(0, LocalizedMessages.indexOfString(names, "Serif"));
        assertEquals(1, LocalizedMessages.indexOfString(names, "Dialog"));
        assertEquals(2, LocalizedMessages.indexOfString(names, "Mono"));
        // Matching is case-sensitive, and a null array or a null name gives -1 instead of
        // throwing.
        assertEquals(-1, LocalizedMessages.indexOfString(names, "mono"));
        assertEquals(-1, LocalizedMessages.indexOfString(null, "Mono"));
        assertEquals(-1, LocalizedMessages.indexOfString(names, null));
    }

    @Test
    public void countLabelEndsWithTheCountAndAnUnknownDateOrderIsYmd() {
        assertTrue(LocalizedMessages.formatCountLabel(3, 12).endsWith(" 12"));
        assertTrue(LocalizedMessages.formatCountLabel(9, -4).endsWith(" -4"));
        // A text that names no known order falls back to YMD.
        assertEquals(DateOrder.YMD, DateFormats.parseDateOrder("no such order"));
    }
}
