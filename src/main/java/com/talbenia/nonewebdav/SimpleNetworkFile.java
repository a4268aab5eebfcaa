/*
 * Describes one remote folder entry by its full path, whether it is a file, its modification date
 * and its size.
 */
package com.talbenia.nonewebdav;

import java.util.Date;

/** One entry of a remote folder listing (FTP, SFTP, WebDAV). */
public class SimpleNetworkFile {
    private final String fullPath;
    private final boolean isFile;
    /**
     * The modification date and size have no getters and can be read only from within this
     * package.
     */
    final Date lastModified;
    final long size;

    public SimpleNetworkFile(String fullPath, boolean isFile, Date lastModified, long size) {
        this.fullPath = fullPath;
        this.isFile = isFile;
        this.lastModified = lastModified;
        this.size = size;
    }

    public boolean isFile() {
        return isFile;
    }

    public String getFullPath() {
        return fullPath;
    }
}
