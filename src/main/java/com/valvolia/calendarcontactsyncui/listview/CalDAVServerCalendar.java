/*
 * Editable snapshot of a server collection. The constructor copies name, URL, read-only flag and
 * color from a WebDavServerCollection, and afterwards only name, owner and color can change.
 * getURL exposes the fixed URL through IOnlineDataCollection, and Serializable lets the whole
 * object be stored or passed on.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.graphics.Color;

import com.talbenia.webdavbase.WebDavServerCollection;
import com.valvolia.activities.support.IOnlineDataCollection;

import java.io.Serializable;

/**
 * A calendar found on a CalDAV server; name, owner and color can be edited before it is configured.
 */
public class CalDAVServerCalendar implements IOnlineDataCollection, Serializable {
    private static final long serialVersionUID = -8250373914563271187L;

    private String calendarName;
    private String calendarOwner;
    private final String calendarUrl;
    private final boolean readOnly;
    private int calendarColor;

    public CalDAVServerCalendar(WebDavServerCollection collection) {
        this.calendarName = collection.getCollectionName();
        // The owner is never taken from the collection; it starts empty and changes only through
        // setCalendarOwner.
        this.calendarOwner = "";
        this.calendarUrl = collection.getCollectionUrl();
        this.readOnly = collection.isReadOnly();
        int color = Color.GRAY;
        // Color.parseColor throws on null or unrecognised text, which is caught so the color stays
        // GRAY. For example, "#FF0000" gives opaque red, while a missing server color gives gray.
        try {
            color = Color.parseColor(collection.getCollectionColor());
        } catch (Exception e) {
            // no or unreadable server color: gray
        }
        this.calendarColor = color;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public String getCalendarOwner() {
        return calendarOwner;
    }

    public void setCalendarOwner(String calendarOwner) {
        this.calendarOwner = calendarOwner;
    }

    public String getCalendarUrl() {
        return calendarUrl;
    }

    @Override
    public String getURL() {
        return calendarUrl;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }
}
