/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which the Robolectric
 * host lacks. A plain SQLite-backed ContentProvider with only what the app uses: calendars (query,
 * and insert so a test or start can create one) and events (insert, query, delete by selection or
 * by events/#). Deleting a recurring parent does not delete its exceptions; the app deletes them
 * itself by original_id. Like the device's provider, an all-day event's start is moved to 00:00 UTC of its day.
 */
package com.taltarel.hoststubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProviderStandIn extends ContentProvider
{
	public static final String AUTHORITY = "com.android.calendar";
	private static final int CALENDARS = 1, CALENDAR_ID = 2, EVENTS = 3, EVENT_ID = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
		MATCHER.addURI(AUTHORITY, "calendars/#", CALENDAR_ID);
		MATCHER.addURI(AUTHORITY, "events", EVENTS);
		MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), "calendar_standin.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, calendar_displayName TEXT, "
						+ "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, account_name TEXT, account_type TEXT, ownerAccount TEXT, "
						+ "calendar_timezone TEXT, calendar_color INTEGER, calendar_access_level INTEGER DEFAULT 700)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, title TEXT, "
						+ "description TEXT, eventLocation TEXT, eventTimezone TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, "
						+ "allDay INTEGER DEFAULT 0, eventStatus INTEGER, availability INTEGER DEFAULT 0, accessLevel INTEGER DEFAULT 0, "
						+ "hasAttendeeData INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0, rrule TEXT, rdate TEXT, exdate TEXT, "
						+ "original_id INTEGER, original_sync_id TEXT, originalInstanceTime INTEGER, originalAllDay INTEGER, "
						+ "deleted INTEGER DEFAULT 0, _sync_dirty INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	private static String table(Uri uri)
	{
		int match = MATCHER.match(uri);
		if (match == CALENDARS || match == CALENDAR_ID)
			return "calendars";
		if (match == EVENTS || match == EVENT_ID)
			return "events";
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	/** For calendars/# and events/#, restricts the selection to that row. */
	private static String selection(Uri uri, String selection)
	{
		int match = MATCHER.match(uri);
		if (match != CALENDAR_ID && match != EVENT_ID)
			return selection;
		return selection == null || selection.trim().isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
	}

	/** The row id of calendars/# and events/# goes last, as the parameter of selection(). */
	private static String[] args(Uri uri, String[] selectionArgs)
	{
		int match = MATCHER.match(uri);
		if (match != CALENDAR_ID && match != EVENT_ID)
			return selectionArgs;
		String[] args = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
		args[args.length - 1] = String.valueOf(ContentUris.parseId(uri));
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri)
	{
		// Always null here, while the device's provider returns the dir or item MIME type of
		// events and calendars.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = table(uri);
		if ("events".equals(table))
		{
			if (values.getAsLong("calendar_id") == null || values.getAsLong("dtstart") == null)
				throw new IllegalArgumentException("calendar_id and dtstart are required");
			// Needs only dtend or duration, while the device's provider also requires
			// eventTimezone, dtend for a single event and duration for a recurring one.
			if (values.get("dtend") == null && values.get("duration") == null && values.get("original_id") == null)
				throw new IllegalArgumentException("dtend or duration is required");
			Integer allDay = values.getAsInteger("allDay");
			if (allDay != null && allDay == 1) // like the device's provider: an all-day event starts at 00:00 UTC of its day
			{
				values = new ContentValues(values);
				// Only dtstart is moved; the device's provider also moves dtend of an all-day
				// event to 00:00 UTC.
				values.put("dtstart", values.getAsLong("dtstart") - Math.floorMod(values.getAsLong("dtstart"), 86400000L));
			}
		}
		long id = helper.getWritableDatabase().insertOrThrow(table, null, values);
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().update(table(uri), values, selection(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Rows are always removed, while the device's provider, when not called as a sync adapter,
		// only marks events of synced accounts as deleted and dirty.
		return helper.getWritableDatabase().delete(table(uri), selection(uri, selection), args(uri, selectionArgs));
	}
}
