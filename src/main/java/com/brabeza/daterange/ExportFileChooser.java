/*
 * Asks the user for a save location with a file filter chosen by filterType and opens a
 * FileOutputStream there. The dialog starts in the directory saved in the settings, and the chosen
 * directory is written back for the next call. A missing default extension is appended before the
 * file is opened. The result is null after a cancelled dialog, an unknown filter type or a failed
 * open; a caller that gets a stream must close it.
 */
package com.brabeza.daterange;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

public class ExportFileChooser {
    /**
     * Index 0 starts the message for a failed open and index 1 is the message for an unsupported
     * filter type.
     */
    private static final String[] strings = {
            xorString(""),
            xorString("")};

    // open a file path chooser and return an OutputStream for saving the file
    public static FileOutputStream openSaveStream(int filterType) {
        FileOutputStream saveFileStream = null;            
        boolean debugOption = ConfigFlags.debugOption;
        ExportFileFilter filter;
        JFileChooser filePicker = new JFileChooser();

        // Type 0 allows all files and type 1 uses the SPV filter; any other value shows an error
        // and returns null before a dialog appears.
        switch (filterType) {
            case 0:
                // create a filter for file extensions, set filter in file chooser
                filter = new AllFilesFilter();
                filePicker.setFileFilter(filter);
                if (!debugOption)
                    break;
            case 1:
                filter = new SpvFileFilter();
                filePicker.setFileFilter(filter);
                if (debugOption) {
                    MessageBox.showError(LocalizedMessages.getLocalizedString(strings[1]));
                    return null;
                }
                break;
            default:
                MessageBox.showError(LocalizedMessages.getLocalizedString(strings[1]));
                return null;
        }

        String savedPath = RegionSettings.getSaveDirectorySetting().getValue();
        // A null or empty saved path leaves JFileChooser on its default directory.
        if (savedPath != null && savedPath.length() > 0)
            filePicker.setCurrentDirectory(new File(savedPath));

        int result = filePicker.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            String savePath = filePicker.getSelectedFile().getAbsolutePath();
            // The directory is stored as soon as the dialog is approved, even if opening the file
            // then fails.
            RegionSettings.getSaveDirectorySetting().setValue(filePicker.getSelectedFile().getParent());
            if (!debugOption) {
                // The extension is added only if the path lacks it, so a path "report" becomes
                // "report" plus filter.getExtension().
                if (!filter.hasExtension(savePath))
                    // add the default file extension for this export filter
                    savePath = savePath + filter.getExtension();

                // open an output stream
                try {
                    saveFileStream = new FileOutputStream(savePath);
                } catch (FileNotFoundException fileEx) {
                    // On failure the user sees the localized prefix followed by the exception
                    // text, and null is returned.
                    MessageBox.showError(LocalizedMessages.getLocalizedString(strings[0]) + fileEx.toString());
                }
            }
        }
        return saveFileStream;
    }

    // decode an obfuscated string literal
    private static String xorString(String s) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
