package com.brabeza.daterange;

import java.io.File;

/**
 * File chooser filter that shows every file; a name without an extension
 * gets ".txt".
 */
public class AllFilesFilter extends ExportFileFilter {

    @Override
    public boolean accept(File f) {
        return true;
    }

    @Override
    public String getDescription() {
        return "All files";
    }

    @Override
    public String getExtension() {
        return ".txt";
    }

    /** True when the file name already has an extension. */
    @Override
    public boolean hasExtension(String path) {
        // > 0 so a name that starts with a dot, like ".log", still counts as having no extension.
        return new File(path).getName().lastIndexOf('.') > 0;
    }
}
