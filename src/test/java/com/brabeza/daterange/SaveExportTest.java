/*
 * Opens the main window on the test document, then clicks the Save and Export menu items. A
 * DialogCloser answers each file chooser with the file in choice, notes the folder the chooser
 * opened in, and hides any other dialog. Files go to a temporary folder whose name has a dot, and
 * results are checked by reading the files back, from the window title and from the messages the
 * closer saw. The remembered save folder is kept before each test and put back after it, and the
 * folder's files are deleted.
 */
package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.Account;

/**
 * Save and export from the frame's menu, through the program's file choosers.
 */
public class SaveExportTest {

    /**
     * The folder each chooser opened in, in order; its size also counts how many choosers were
     * shown.
     */
    private final List<File> chooserFolders = new ArrayList<File>();
    /**
     * The file every chooser is answered with; each test sets it before clicking a menu item.
     */
    private File choice;
    private File dir;
    private String lastPath;
    private DialogCloser closer;

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can put back the folder the saves change.
        lastPath = RegionSettings.getSaveDirectorySetting().getValue();
        // the folder's name has a dot: the extension rules must look at the file name only
        dir = Files.createTempDirectory("save.").toFile().getCanonicalFile();
        closer = new DialogCloser(dialog -> {
            List<JFileChooser> choosers = DialogCloser.find(dialog, JFileChooser.class);
            if (choosers.isEmpty()) {
                dialog.setVisible(false);
                return;
            }
            chooserFolders.add(choosers.get(0).getCurrentDirectory());
            choosers.get(0).setSelectedFile(choice);
            choosers.get(0).approveSelection();
        });
        // The window is reached later through SPVFrame.mainFrame rather than through a returned
        // frame.
        StartTest.open(StartTest.documentFile());
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.dispose());
        closer.close();
        RegionSettings.getSaveDirectorySetting().setValue(lastPath);
        // Only the folder's direct files are removed; the failing-save test checks that no
        // subfolder is created, so the folder can then be deleted.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }

    private static void menu(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> DialogCloser.menuItem(text).doClick());
    }

    private static String text(Account document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The document is written through its own write method, so a loaded document can be
        // compared as text with the original.
        document.write(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }

    @Test
    public void savesFromTheMenuAndLoadsBackTheSameRecords() throws Exception {
        choice = new File(dir, "saved");
        menu("Save...");
        // The chooser was given a name without an extension, and the file is found with .spv
        // added.
        Account saved = Account.load(new File(dir, "saved.spv").getPath());
        assertEquals(StartTest.DOCUMENT, text(saved));
        assertEquals("Bob", saved.getRecords().get(1).getResource());
        // The title takes the saved file's name without its extension.
        assertEquals("Date range - saved", SPVFrame.mainFrame.getTitle());

        // the next save opens in the remembered folder; a name with the extension (any case) keeps it
        choice = new File(dir, "again.SPV");
        menu("Save...");
        // The second chooser opened in the folder of the first save.
        assertEquals(dir, chooserFolders.get(1).getCanonicalFile());
        assertEquals(StartTest.DOCUMENT, read("again.SPV"));
        assertFalse(new File(dir, "again.SPV.spv").exists());
        // The closer saw a message containing the file name followed by the separator.
        assertTrue(closer.seen.toString(), closer.seen.toString().contains("again.SPV|"));
    }

    @Test
    public void reportsAWriteThatFailsAndKeepsTheDocumentUnsaved() throws Exception {
        // Marked unsaved first, so the title must still carry its asterisk after the failed write.
        SwingUtilities.invokeAndWait(() -> SPVFrame.setSaved(false));
        // The parent folder does not exist, so the write fails, and save must not create that
        // folder.
        choice = new File(dir, "missing/saved");
        menu("Save...");
        assertTrue(closer.seen.toString(), closer.seen.toString().contains("Error|"));
        assertFalse(new File(dir, "missing").exists());
        // The title still names the opened temporary records file and ends with the unsaved
        // marker.
        assertTrue(SPVFrame.mainFrame.getTitle(), SPVFrame.mainFrame.getTitle().matches("Date range - records.* \\*"));
    }

    @Test
    public void exportsTheRecordsToTheChosenFileWithTheFiltersExtension() throws Exception {
        choice = new File(dir, "records");
        // The same bare name gets .txt from the text export and .spv from the document export.
        menu("Export as text...");
        assertEquals(StartTest.DOCUMENT, read("records.txt"));
        menu("Export as document...");
        assertEquals(StartTest.DOCUMENT, read("records.spv"));
        // The second chooser opened in the folder the first export used.
        assertEquals(dir, chooserFolders.get(1).getCanonicalFile());

        // another type is refused without asking for a file
        FileOutputStream[] stream = new FileOutputStream[1];
        // Type 2 is refused: openSaveStream returns null and reports an error, and the unchanged
        // folder count shows no chooser was opened.
        SwingUtilities.invokeAndWait(() -> stream[0] = ExportFileChooser.openSaveStream(2));
        assertNull(stream[0]);
        assertEquals(2, chooserFolders.size());
        assertTrue(closer.seen.toString(), closer.seen.get(closer.seen.size() - 1).startsWith("Error|"));
    }
}
