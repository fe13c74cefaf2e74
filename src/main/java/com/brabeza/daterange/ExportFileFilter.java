package com.brabeza.daterange;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter with a default extension for the files it saves.
 */
public abstract class ExportFileFilter extends FileFilter {

    /** True when the path ends with this filter's extension, ignoring case. */
    public boolean hasExtension(String path) {
        // Both sides are lower-cased, so ".txt" matches "REPORT.TXT".
        return path.toLowerCase().endsWith(getExtension().toLowerCase());
    }

    /** The extension, with its dot, added to a file name that lacks it. */
    public abstract String getExtension();
}
