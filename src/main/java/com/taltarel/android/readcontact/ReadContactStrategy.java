/*
 * Picks the contact reader for a web contact entry by its CardDAV provider.
 */
package com.taltarel.android.readcontact;

import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.network.CardDAVProviderApp;

public class ReadContactStrategy {

    public IReadContact getReader() {
        return getReader(null);
    }

    /**
     * Tine and Posteo get their own readers. A null entry, any other provider and the no-argument
     * overload all get the plain ReadContact.
     */
    public IReadContact getReader(DBAppWebContactEntry dbEntry) {
        IReadContact reader = new ReadContact();

        if (dbEntry != null) {
            if (dbEntry.getCalDavOrCardDAVProvider() == CardDAVProviderApp.Tine) {
                reader = new ReadContactForTine();
            } else if (dbEntry.getCalDavOrCardDAVProvider() == CardDAVProviderApp.Posteo) {
                reader = new ReadContactForPosteo();
            }
        }

        return reader;
    }
}
