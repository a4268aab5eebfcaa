/*
 * Editable snapshot of a server address book. The URL and read-only flag are copied once from the
 * WebDavServerCollection and stay fixed, while the name can still be changed before configuring.
 * getURL and getAddressBookUrl return the same value.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.talbenia.webdavbase.WebDavServerCollection;
import com.valvolia.activities.support.IOnlineDataCollection;

import java.io.Serializable;

/**
 * An address book found on a CardDAV server; its name can be edited before it is configured.
 */
public class CardDAVServerAddressBook implements IOnlineDataCollection, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2981542713550862713L;

    private String addressBookName;
    private final String addressBookUrl;
    private final boolean readOnly;

    public CardDAVServerAddressBook(WebDavServerCollection collection) {
        this.addressBookName = collection.getCollectionName();
        this.addressBookUrl = collection.getCollectionUrl();
        this.readOnly = collection.isReadOnly();
    }

    public String getAddressBookName() {
        return addressBookName;
    }

    public void setAddressBookName(String addressBookName) {
        this.addressBookName = addressBookName;
    }

    public String getAddressBookUrl() {
        return addressBookUrl;
    }

    @Override
    public String getURL() {
        return addressBookUrl;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
