package com.taltarel.localfilesystem;

import java.io.File;

/**
 * Older name of the library's FileComplex.
 */
public class FileComplex extends com.valvolia.calendarcontactsyncui.storage.FileComplex {
    private static final long serialVersionUID = -1325893211370318722L;

    public FileComplex(File file) {
        super(file);
    }
}
