/*
 * Reads the calendars offered by the Android calendar provider and picks the one that events
 * should go into. ReadAvailableCalendars queries id, name and display name, optionally only for
 * calendars flagged as selected. The lookup methods build on it: a configured id is matched
 * against all calendars, with the first calendar as the fallback. Errors are logged and give an
 * empty, partial or null result rather than an exception.
 */
package com.taltarel.android.calendar;

import android.database.Cursor;

import com.base.Optional;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.base.AndroidCalendar;
import com.taltarel.android.calendar.base.CalendarAccessBase;
import com.taltarel.android.calendar.base.DatabaseCalendarColumnsFactory;
import com.taltarel.android.calendar.base.IDatabaseCalendarColumns;

import java.util.ArrayList;

public class CalendarAccess {
    /**
     * Scans all calendars, and if several share the id the last match wins. Returns the first
     * calendar when the id is not found, and null when the provider lists none or reading fails.
     */
    private static AndroidCalendar GetCalendarBasedOnId(long aIdToGetCalendarFor) {
        AndroidCalendar retVal = null;
        try {
            ArrayList<AndroidCalendar> foundCalendars = ReadAvailableCalendars(false);
            for (int idx = 0; idx < foundCalendars.size(); idx++) {
                if (foundCalendars.get(idx).getId() == aIdToGetCalendarFor) {
                    retVal = foundCalendars.get(idx);
                }
            }

            if (retVal == null) {
                MyLogger.Log(MessageType.Info, "Configured calendar could not be found. Using default if possible.");
                if (foundCalendars != null && foundCalendars.size() > 0)
                    retVal = foundCalendars.get(0);
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error get calendar based on ID.");
        }

        return retVal;
    }

    /**
     * Prefers the first calendar flagged as selected and falls back to the first calendar of any
     * kind; returns null if there are none.
     */
    private static AndroidCalendar GetDefaultCalender() {
        AndroidCalendar retVal = null;
        try {
            ArrayList<AndroidCalendar> shownCalendars = ReadAvailableCalendars(true);
            if (shownCalendars != null && shownCalendars.size() > 0) {
                if (shownCalendars.size() > 0)
                    retVal = shownCalendars.get(0);
            }
            if (retVal == null) { //if we have not found the calendar till now, then just return the first found calendar
                ArrayList<AndroidCalendar> allCalendars = ReadAvailableCalendars(false);
                if (allCalendars != null && allCalendars.size() > 0)
                    retVal = allCalendars.get(0);
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error getting default calendar.");
        }
        return retVal;
    }

    /**
     * users can select the used Android calendar for event creation. Return that calendar, or the first available
     * calendar if the selected one is no longer available.
     *
     * @return a calendar that an event can be added to, empty if no calendar was selected
     */
    public static Optional<AndroidCalendar> GetSelectedCalendar() {
        Optional<AndroidCalendar> androidCalendar = Optional.empty();
        try {
            long configuredAndroidCalendarId = AppState.getInstance().getSettings().getSelectedCalendarIDForEventCreation();
            // -1 means no calendar was configured, which gives an empty result. Any other id is
            // resolved through GetCalendarBasedOnId, which falls back to the first calendar.
            if (configuredAndroidCalendarId != -1L) {
                androidCalendar = Optional.of(GetCalendarBasedOnId(configuredAndroidCalendarId));
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "");
        }
        return androidCalendar;
    }

    /**
     * The returned list is never null. It is empty when the query fails or finds nothing, and
     * holds the rows read so far if a later row fails.
     */
    public static ArrayList<AndroidCalendar> ReadAvailableCalendars(boolean aReadOnlySelectedCalendars) {
        new StringUtilsNew();
        ArrayList<AndroidCalendar> calendars = new ArrayList<>();
        Cursor cursor = null;
        try {
            DatabaseCalendarColumnsFactory calendarColumnsFactory = new DatabaseCalendarColumnsFactory();
            IDatabaseCalendarColumns calendarColumns = calendarColumnsFactory.GetDatabaseCalendarColumns();
            String[] COL_PROJECTION = new String[]{
                    calendarColumns.getID(),
                    calendarColumns.getName(),
                    calendarColumns.getDisplayname()};

            if (aReadOnlySelectedCalendars)
                cursor = CalendarAccessBase.GetCalendarCursor(COL_PROJECTION, calendarColumns.getSelected() + "=1", "calendars"); //show only selected calendars
            else
                cursor = CalendarAccessBase.GetCalendarCursor(COL_PROJECTION, null, "calendars");

            // The outer moveToNext moves to the first row, and the do-while then reads that row
            // and every later one, so each row is added once. Column indexes are looked up once,
            // and the outer test fails afterwards because the cursor is exhausted.
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(calendarColumns.getID());
                int nameIndex = cursor.getColumnIndex(calendarColumns.getName());
                int displayIndex = cursor.getColumnIndex(calendarColumns.getDisplayname());
                do {
                    String name = cursor.getString(displayIndex);
                    long itemId = cursor.getLong(idIndex);
                    String filename_internal = cursor.getString(nameIndex);

                    // A calendar without a display name falls back to its internal name.
                    if (StringUtilsNew.IsNullOrEmpty(name))
                        name = filename_internal;

                    calendars.add(new AndroidCalendar(name, itemId));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error getting android calendars!");
        } finally {
            // Closing in finally releases the cursor even when reading throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return calendars;
    }
}
