package com.taltarel.storagenavigator;

import com.valretor.StringUtilsNew;

/**
 * Immutable path entry. The FTP and WebDAV navigators pass a size of 0, so only local entries
 * carry a real size.
 */
public class StoreageElement {
    public enum ElementType { isDirectory, isFile }
    private final ElementType type;
    private final String fullpath;
    private final long fileSizeBytes;

    public StoreageElement(String fullPath, ElementType type, long sizeBytes) {
        this.type = type;
        this.fullpath = fullPath;
        this.fileSizeBytes = sizeBytes;
    }

    /**
     * Gets the last part of the path, starting at its leading slash, as displayable element name.
     * A trailing slash is ignored when searching for that part.
     * If the path contains no slash, the whole path will be returned.
     */
    public String elementName() {
        // Example "/a/b/": without the trailing slash it is "/a/b", whose last '/' is at index 2,
        // giving "/b/". A lone "/" has one slash and goes to the next branch.
        if (this.fullpath.endsWith("/") && StringUtilsNew.CountRegexOccurrence(this.fullpath, "/") >= 2) {
            // folder like: /addressbooks/user/demo/ -> /demo/
            return this.fullpath.substring(this.fullpath.substring(0, this.fullpath.length() - 1).lastIndexOf('/'), this.fullpath.length());
        } else if (this.fullpath.contains("/")){
            return this.fullpath.substring(this.fullpath.lastIndexOf('/'), this.fullpath.length());
        }
        else {
            return this.fullpath;
        }
    }

    public String pathToElement() {
        return this.fullpath;
    }
    public boolean isFile(){
        return this.type == ElementType.isFile;
    }
    public boolean isDirectory() {
        return this.type == ElementType.isDirectory;
    }
    public long fileSizeBytes() { return this.fileSizeBytes; }
}
