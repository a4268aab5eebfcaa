/*
 * Builds calendar content-provider URIs and runs queries against them. Each query uses the
 * application context held by AppState. GetBaseCalendarURI appends a path such as "events" to the
 * base authority. Each GetCalendarCursor overload passes that URI, or a ready-made one, to
 * ContentResolver.query.
 */
package com.taltarel.android.calendar.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltarel.android.appstate.AppState;

/**
 * Base class for calendar access. Should be inherited by other classes for
 * acces to calendar content.
 * 
 */
public class CalendarAccessBase
{
	private static final String BASE_CALENDAR_URI_2_2 = "content://com.android.calendar/";
	private static final String BASE_CALENDAR_PATH_2_2 = "com.android.calendar";

	private static final String BASE_CALENDAR_URI_PRE_2_2 = "content://calendar/";
	private static final String BASE_CALENDAR_PATH_PRE_2_2 = "calendar";

	public static Uri GetBaseCalendarURI( String extention )
	{
		String baseCalendarPath = BASE_CALENDAR_URI_2_2;

		// A null path yields the bare base URI instead of one ending in "null".
		if ( extention == null )
			extention = "";

		return Uri.parse( baseCalendarPath + extention );
	}

	public static String GetBaseCalendarPath()
	{
		return BASE_CALENDAR_PATH_2_2;
	}

	public static Cursor GetCalendarCursor( String[] projection, String where, String path, String sortOrder )
	{
		Context ctx = AppState.getInstance().getRunningState().getApplicationContext();
		// No selection arguments are passed, so any values must already be written into the where
		// string. The caller owns the returned cursor, and the resolver may return null.
		Cursor result = ctx.getContentResolver().query( CalendarAccessBase.GetBaseCalendarURI( path ), projection,
				where, null, sortOrder );
		return result;
	}

	public static Cursor GetCalendarCursor( String[] projection, String where, String path )
	{
		Context ctx = AppState.getInstance().getRunningState().getApplicationContext();
		Cursor result = ctx.getContentResolver().query( CalendarAccessBase.GetBaseCalendarURI( path ), projection,
				where, null, null );
		return result;
	}

	public static Cursor GetCalendarCursor( String[] projection, Uri uri )
	{
		Context ctx = AppState.getInstance().getRunningState().getApplicationContext();
		Cursor result = ctx.getContentResolver().query( uri, projection, null, null, null );
		return result;
	}
}
