/*
 * Serializable wrapper of a File that reports its name, full path, modification time and a
 * DataSystemDisplayEntity; the nested comparator orders such files for listing.
 */
package com.valvolia.calendarcontactsyncui.storage;

import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * A file found on the storage, with its name, location, date and size.
 */
public class FileComplex implements Serializable {
    private static final long serialVersionUID = 4183301645726335547L;

    private final File file;

    public FileComplex(File file) {
        this.file = file;
    }

    public String get_filename() {
        return file.getName();
    }

    public File getCompletePathWithFilename() {
        return file;
    }

    public Date getLastModified() {
        // File.lastModified gives 0 for a missing file, so such a file dates to the epoch.
        return new Date(file.lastModified());
    }

    public DataSystemDisplayEntity to() {
        return new DataSystemDisplayEntity(file.getName(), file.getParent(), getLastModified(), file.length(),
                DataSystemDisplayEntity.EntityType.File);
    }

    /**
     * Newest first; equal dates by name.
     */
    public static class ComplexFileDateAndNameSorter implements Comparator<FileComplex> {
        @Override
        public int compare(FileComplex first, FileComplex second) {
            // The arguments are swapped for descending order, so a file from yesterday sorts
            // before one from last week. Equal times fall back to case-insensitive name order.
            int byDate = second.getLastModified().compareTo(first.getLastModified());
            return byDate != 0 ? byDate : first.get_filename().compareToIgnoreCase(second.get_filename());
        }
    }
}
