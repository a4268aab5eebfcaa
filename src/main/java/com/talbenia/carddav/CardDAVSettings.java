/*
 * Extends WebDavSettings with the kind of CardDAV provider, passing URL, user name and optional
 * password to the parent.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.WebDavSettings;

/**
 * Any CardDAV server specific info
 */
public class CardDAVSettings extends WebDavSettings {
    /**
     * Both constructors overwrite this General default, even with null.
     */
    private CardDAVProvider provider = CardDAVProvider.General;

    public CardDAVSettings(String url, String username, CardDAVProvider provider) {
        super(url, username);
        this.provider = provider;
    }

    public CardDAVSettings(String url, String username, String password, CardDAVProvider provider) {
        super(url, username, password);
        this.provider = provider;
    }

    public CardDAVProvider getProvider() {
        return provider;
    }
}
