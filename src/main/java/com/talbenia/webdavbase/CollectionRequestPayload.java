/*
 * Supplies fixed XML bodies for WebDAV PROPFIND requests. One discovers the current user principal
 * and the calendar or address book home set. Another lists the collections under that home with
 * their names, privileges, descriptions and ctags. The last lists plain files and folders with
 * resource type, size and modification time. Each method returns a constant string and keeps no
 * state.
 */
package com.talbenia.webdavbase;

public class CollectionRequestPayload {

    /**
     * Any collection type other than Calendar falls through to the CardDAV variant, which also
     * omits the calendar component set and the colour and order properties.
     */
    public static String GetCollectionFromUserCollectionHomePayLoad(WebDAVExtractCollectionInformation.CollectionType collectionType) {
        if (collectionType == WebDAVExtractCollectionInformation.CollectionType.Calendar) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dav:propfind xmlns:dav=\"DAV:\" xmlns:caldav=\"urn:ietf:params:xml:ns:caldav\" xmlns:calendarserver=\"http://calendarserver.org/ns/\" xmlns:ical=\"http://apple.com/ns/ical/\"><dav:prop><dav:displayname/><dav:resourcetype/><dav:supported-method-set/><dav:current-user-privilege-set/><dav:supported-report-set/><caldav:supported-calendar-component-set/><caldav:calendar-description/><calendarserver:getctag/><ical:calendar-color/><ical:calendar-order/></dav:prop></dav:propfind>";
        } else {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dav:propfind xmlns:dav=\"DAV:\" xmlns:carddav=\"urn:ietf:params:xml:ns:carddav\" xmlns:calendarserver=\"http://calendarserver.org/ns/\"><dav:prop><dav:displayname/><dav:resourcetype/><dav:supported-method-set/><dav:current-user-privilege-set/><dav:supported-report-set/><carddav:addressbook-description/><calendarserver:getctag/></dav:prop></dav:propfind>";
        }
    }

    public static String GetFilesAndFoldersPlayLoad() {
        // These three properties are the ones WebDAVXMLFilesAndFolderListParser reads back:
        // resourcetype for the folder flag, getcontentlength for the size and getlastmodified for
        // the date.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:getcontentlength/><D:getlastmodified/></D:prop></D:propfind>";
    }

    // CardDav:  urn:ietf:params:xml:ns:carddav
    // CalDav: urn:ietf:params:xml:ns:caldav 
    public static String GetUserCollectionHomePayLoad(WebDAVExtractCollectionInformation.CollectionType collectionType) {
        if (collectionType == WebDAVExtractCollectionInformation.CollectionType.Calendar) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:prop><D:current-user-principal/><D:resourcetype/><D:principal-URL/><D:principal-collection-set/><C:calendar-home-set/></D:prop></D:propfind>";
        } else {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><D:current-user-principal/><D:resourcetype/><D:principal-URL/><D:principal-collection-set/><C:addressbook-home-set/></D:prop></D:propfind>";
        }
    }
}
