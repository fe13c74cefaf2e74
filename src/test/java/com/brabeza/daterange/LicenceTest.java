package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The licence check stays in force: with no key file, and on key texts that each fail a rule.
 * No text here would pass the check.
 */
public class LicenceTest {

    @Test
    public void refusesATrialBuildAndWhenNoKeyFileIsFound() throws Exception {
        boolean[] passed = new boolean[3];
        try (DialogCloser closer = new DialogCloser()) {
            SwingUtilities.invokeAndWait(() -> {
                // All three results must be false; the closer collects the dialogs the checks
                // show.
                passed[0] = AppHelper.checkLicense(false, Trial.BUILD_VERSION, true);
                // Negated, so the trial build has to count as expired.
                passed[1] = !Trial.isExpired();
                passed[2] = AppHelper.checkLicense(true, Trial.BUILD_VERSION, true);
            });
            String seen = closer.seen.toString();
            assertTrue(seen, seen.contains("No licence key file was found."));
            assertTrue(seen, seen.contains("This is a trial build."));
        }
        // One assertion over all three, so any check that passes fails the test.
        assertFalse(passed[0] || passed[1] || passed[2]);
    }

    @Test
    public void keyTextsAreRefusedForWrongVersionTrialOrRestriction() {
        int build = Trial.BUILD_VERSION;
        // wrong version: another number, a longer one, another name, no number, none at all
        assertFalse(KeyFileValidator.matchesVersion("version=" + (build + 1) + "\ntype=trial", build));
        // The number is compared whole: the build number followed by 0 does not match.
        assertFalse(KeyFileValidator.matchesVersion("version=" + build + "0\ntype=trial", build));
        // The key must be exactly "version", not a name ending in it.
        assertFalse(KeyFileValidator.matchesVersion("subversion=" + build + "\ntype=trial", build));
        assertFalse(KeyFileValidator.matchesVersion("version=one\ntype=trial", build));
        assertFalse(KeyFileValidator.matchesVersion("type=trial", build));

        // the right version (spaces and CRLF lines allowed), refused as a trial key
        String trial = "version = " + build + "\r\ntype = Trial\r\n";
        assertTrue(KeyFileValidator.matchesVersion(trial, build));
        assertTrue(KeyFileValidator.isTrial(trial));
        assertFalse(KeyFileValidator.isRestricted(trial));

        // the right version, not a trial, refused as restricted
        String restricted = "type=trialware\nversion=" + build + "\nrestricted=TRUE";
        assertTrue(KeyFileValidator.matchesVersion(restricted, build));
        assertFalse(KeyFileValidator.isTrial(restricted));
        assertTrue(KeyFileValidator.isRestricted(restricted));
    }

    @Test
    public void keyFileIsLookedForInTheFirstFolderThatExists() throws Exception {
        File primary = Files.createTempDirectory("primary").toFile();
        File secondary = Files.createTempDirectory("secondary").toFile();
        File file = new File(primary, "plain");
        primary.deleteOnExit();
        secondary.deleteOnExit();
        file.deleteOnExit();
        assertTrue(file.createNewFile());
        String missing = new File(primary, "missing").getPath();

        // The primary path is a folder, so it is the base.
        assertEquals(primary.getPath(), new StorageLocator(primary.getPath(), secondary.getPath()).getBasePath());
        // A path naming a plain file does not count as a folder, so the secondary is used.
        assertEquals(secondary.getPath(), new StorageLocator(file.getPath(), secondary.getPath()).getBasePath());
        // When neither path is a folder, the primary is returned even though it does not exist.
        assertEquals(missing, new StorageLocator(missing, file.getPath()).getBasePath());
    }
}
