/*
 * Browses a WebDAV server folder by folder. Credentials go into WebDavSettings once at
 * construction, the WebDavBase built from them lists the current URL, and each entry becomes a
 * StoreageElement. A stack of earlier URLs lets moveBack retrace moveTo calls.
 */
package com.taltarel.storagenavigator;

import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.List;
import java.util.Stack;

public class WebDAVStorage implements IStoreageNavigator {
    /**
     * Holds the URLs left by moveTo, with the most recent on top. When it is empty, moveBack does
     * nothing.
     */
    final private Stack<String> previousPlaces;
    private final WebDavBase webdav;
    private final String baseUrl;
    private String currentUrl;

    public WebDAVStorage(String baseUrl, String username, String password) {
        this.previousPlaces = new Stack<>();
        WebDavSettings settings = new WebDavSettings(baseUrl, username, password);
        this.webdav = new WebDavBase(settings);
        this.baseUrl = baseUrl;
        // Browsing starts at the base URL, so getCurrentPath initially returns it unchanged.
        this.currentUrl = baseUrl;
    }

    @Override
    public StoreageElement[] getStoreageElements() {
        // This class keeps no listing, so each call asks WebDavBase again.
        List<SimpleNetworkFile> result = this.webdav.GetFilesAndFolders(this.currentUrl);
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
            // The current URL is pushed unless it is already on top. Null and file elements are
            // ignored entirely.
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
