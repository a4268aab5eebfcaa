/*
 * Holds a calendar object's location and ETag, through WebDAVObjectBase, together with its
 * iCalendar lines and time zone lines, which are set after construction.
 */
package com.talbenia.caldav;

import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.List;

/** One iCalendar resource: url, ETag, its component lines and its VTIMEZONE lines. */
public class CalDAVObjectBase extends WebDAVObjectBase {
    private List<String> content;
    /**
     * Package-private, so it is reachable from this package without a getter.
     */
    List<String> timezonesContent;

    public CalDAVObjectBase(String href, String etag) {
        super(href, etag);
    }

    /**
     * Null and an empty list both count as having no content.
     */
    public boolean get_hasCaldavObjectContent() {
        return content != null && !content.isEmpty();
    }

    public void set_caldavObjectContent(List<String> content) {
        this.content = content;
    }

    public void set_caldavObjectTimezonesContent(List<String> timezonesContent) {
        this.timezonesContent = timezonesContent;
    }
}
