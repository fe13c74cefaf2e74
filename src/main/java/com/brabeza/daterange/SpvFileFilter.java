/*
 * Limits a file chooser to directories, so the user can still browse into them, and to files whose
 * names pass the inherited extension test.
 */
package com.brabeza.daterange;

import java.io.File;

/**
 * File chooser filter for the program's documents (*.spv).
 */
public class SpvFileFilter extends ExportFileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || hasExtension(f.getName());
    }

    @Override
    public String getDescription() {
        return "SPV documents (*.spv)";
    }

    @Override
    public String getExtension() {
        return ".spv";
    }
}
