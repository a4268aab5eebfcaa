/*
 * Pairs a list of contact entries with a list of group entries, set once through the constructor;
 * the private setters keep them from being replaced, and the getters return the stored lists
 * themselves.
 */
package com.taltarel.android.network.directsync.carddav;

import com.taltarel.android.appdatabase.DBAppVCardEntry;

import java.util.ArrayList;

public class SplitGroupContactResult {
    
    private ArrayList<DBAppVCardEntry> groups;
    
    private ArrayList<DBAppVCardEntry> contacts;
    
    /**
     * Arguments come contacts first, then groups, the reverse of the field order.
     */
    public SplitGroupContactResult(ArrayList<DBAppVCardEntry> contacts, ArrayList<DBAppVCardEntry> groups) {
        this.setContacts(contacts);
        this.setGroups(groups);
    }

    public ArrayList<DBAppVCardEntry> getGroups() {
        return groups;
    }

    private void setGroups(ArrayList<DBAppVCardEntry> groups) {
        this.groups = groups;
    }

    public ArrayList<DBAppVCardEntry> getContacts() {
        return contacts;
    }

    private void setContacts(ArrayList<DBAppVCardEntry> contacts) {
        this.contacts = contacts;
    }
    
}
