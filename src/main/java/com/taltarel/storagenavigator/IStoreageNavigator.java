/*
 * Contract shared by the file, FTP and WebDAV navigators: list entries, enter a folder, go back
 * and show the current path.
 */
package com.taltarel.storagenavigator;

public interface IStoreageNavigator {
    public StoreageElement[] getStoreageElements();
    public void moveTo(StoreageElement path);

    public void moveBack();
    public boolean canGoBackupMore();

    public String getCurrentPath();
}
