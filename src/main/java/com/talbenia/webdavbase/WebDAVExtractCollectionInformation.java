/*
 * Filters a multistatus reply down to the collections of the wanted kind. Each one becomes a
 * WebDavServerCollection with an absolute url, display name, colour and a read-only flag derived
 * from the current user's privileges.
 */
package com.talbenia.webdavbase;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/** Turns the PROPFIND (Depth 1) reply of a calendar or address book home into its collections. */
public class WebDAVExtractCollectionInformation {
    public enum CollectionType {
        Calendar, AddressBook
    }

    public static List<WebDavServerCollection> Extract(String homeUrl, String xml, CollectionType type) throws Exception {
        List<WebDavServerCollection> result = new ArrayList<WebDavServerCollection>();
        String wanted = type == CollectionType.Calendar ? "calendar" : "addressbook";
        for (MultiStatus.Entry entry : MultiStatus.parse(xml)) {
            // Skips entries whose resourcetype has no calendar or addressbook element, such as the
            // home itself.
            if (!entry.has("resourcetype", wanted)) continue;
            boolean readOnly = false;
            Element privileges = entry.props.get("current-user-privilege-set");
            // Without a privilege set, the collection counts as writable. With one, it is
            // read-only unless write, write-content or all appears anywhere inside it.
            if (privileges != null)
                readOnly = MultiStatus.find(privileges, "write") == null && MultiStatus.find(privileges, "write-content") == null && MultiStatus.find(privileges, "all") == null;
            result.add(new WebDavServerCollection(MultiStatus.absolute(homeUrl, entry.href), entry.text("displayname"), entry.text("calendar-color"), readOnly));
        }
        return result;
    }
}
