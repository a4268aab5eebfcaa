/*
 * Browses the local file system from a starting path. getStoreageElements lists the current
 * directory as StoreageElements with sizes, moveTo enters a directory and moveBack returns to the
 * previous place. History holds StoreageElements built from each place being left, and only their
 * paths are used when going back.
 */
package com.taltarel.storagenavigator;

import com.base.NullHelper;
import com.messageLog.MyLogger;

import java.io.File;
import java.util.Stack;

public class FileStorage implements IStoreageNavigator {
    private Stack<StoreageElement> previousPlaces;
    private File currentPlace = null;

    public FileStorage(String path) {
        this.previousPlaces = new Stack<>();
        this.currentPlace = new File(path);
    }

    @Override
    public String getCurrentPath() {
        return this.currentPlace.getAbsolutePath();
    }

    @Override
    public StoreageElement[] getStoreageElements() {
        StoreageElement[] result = new StoreageElement[0];

        try {
            // listFiles gives null when the place is not a readable directory, and the empty array
            // turns that case into an empty listing.
            File[] elements = NullHelper.coalesce(this.currentPlace.listFiles(), new File[0]);
            result = new StoreageElement[elements.length];

            for (int i = 0; i < elements.length; i++) {
                result[i] = this.FileToStorageElement(elements[i]);
            }
        } catch (Exception ex) {
            // Errors are logged rather than thrown. An error before the array is sized leaves the
            // empty result.
            MyLogger.Log(ex, "error reading files from internal file storage!");
        }

        return result;
    }

    private StoreageElement FileToStorageElement(File element) {
        StoreageElement.ElementType type = element.isFile() ? StoreageElement.ElementType.isFile : StoreageElement.ElementType.isDirectory;
        return new StoreageElement(element.getAbsolutePath(), type, element.length());
    }

    @Override
    public void moveTo(StoreageElement element) {
        if (element != null && element.isDirectory()) {
            // Unlike the network navigators, every move is pushed, even when the same place is
            // already on top. Null and file elements are ignored.
            this.previousPlaces.add(this.FileToStorageElement(this.currentPlace));
            this.currentPlace = new File(element.pathToElement());
        }
    }

    @Override
    public void moveBack() {
        if (this.canGoBackupMore()) {
            // Only the saved path is used; the size stored with the history entry is ignored.
            this.currentPlace = new File(this.previousPlaces.pop().pathToElement());
        }
    }

    @Override
    public boolean canGoBackupMore() {
        return !this.previousPlaces.isEmpty();
    }
}
