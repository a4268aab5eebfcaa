/*
 * Browses an FTP server folder by folder. The current URL is listed through an IFTPAccess client
 * chosen by FTPClientFactory, the stored credentials are passed on each listing, and every entry
 * becomes a StoreageElement. moveTo and moveBack keep a stack of earlier URLs, so callers can
 * climb back up the path they came down.
 */
package com.taltarel.storagenavigator;

import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.util.List;
import java.util.Stack;

public class FTPStorage implements IStoreageNavigator {
    /**
     * Holds the URLs left by moveTo, with the most recent on top. When it is empty, moveBack does
     * nothing.
     */
    final private Stack<String> previousPlaces;
    private final String baseUrl;
    private final IFTPAccess ftp;
    private String currentUrl;
    private final String username;
    private final String passwort;

    public FTPStorage(String url, String username, String password) {
        this.previousPlaces = new Stack<>();
        this.username = username;
        this.passwort = password;
        this.currentUrl = url;
        this.baseUrl = url;

        this.ftp = FTPClientFactory.GetFTPClient(url);
    }

    @Override
    public StoreageElement[] getStoreageElements() {
        // This class keeps no listing, so each call asks the client again.
        List<SimpleNetworkFile> result = this.ftp.GetFilesAndFolders(this.currentUrl, this.username, this.passwort);
        StoreageElement[] result2 = new StoreageElement[result.size()];

        for (int i = 0; i < result.size(); i++) {
            result2[i] = this.FileToStorageElement(result.get(i));
        }

        return result2;
    }

    private StoreageElement FileToStorageElement(SimpleNetworkFile element) {
        StoreageElement.ElementType type = (element.isFile() ? StoreageElement.ElementType.isFile : StoreageElement.ElementType.isDirectory);
        // The size is always 0 here because none is taken from SimpleNetworkFile.
        return new StoreageElement(element.getFullPath(), type, 0);
    }

    @Override
    public void moveTo(StoreageElement element) {
        if (element != null && element.isDirectory()) {
            // The current URL is pushed unless it is already on top. For example, calling moveTo
            // on "A" twice while at "A" records "A" only once.
            if (this.previousPlaces.isEmpty() || !this.previousPlaces.lastElement().equals(this.currentUrl)) {
                this.previousPlaces.add(this.currentUrl);
            }

            this.currentUrl = element.pathToElement();
        }
    }

    @Override
    public void moveBack() {
        if (this.canGoBackupMore()) {
            // Restores the URL that was current before the last recorded move.
            this.currentUrl = this.previousPlaces.pop();
        }
    }

    @Override
    public boolean canGoBackupMore() {
        return !this.previousPlaces.isEmpty();
    }

    @Override
    public String getCurrentPath() {
        // A current URL that starts with baseUrl, ignoring case, is returned as is. Anything else
        // is joined onto baseUrl with "/".
        return (StringUtilsNew.StartWithIgnoreCase(this.currentUrl, this.baseUrl) ? this.currentUrl : StringUtilsNew.CombineFilePathParts(this.baseUrl, this.currentUrl, "/"));
    }
}
