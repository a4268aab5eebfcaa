package com.taltarel.android.calendar.base;

import android.os.Build;

/**
 * Factory to get the calendar column names fitting the Android version.
 * 
 */
public class DatabaseCalendarColumnsFactory
{
	public IDatabaseCalendarColumns GetDatabaseCalendarColumns()
	{
		// API level 14 is Ice Cream Sandwich, the first level served by the ICS column names.
		if ( Build.VERSION.SDK_INT >= 14 )
		{
			return new DatabaseCalendarColumnsICS();
		} else
		{
			return new DatabaseCalendarColumnsBelowICS();
		}
	}
}
