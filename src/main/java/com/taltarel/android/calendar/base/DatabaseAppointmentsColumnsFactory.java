/*
 * Chooses the appointment column-name set that matches the running Android version.
 */
package com.taltarel.android.calendar.base;

import android.os.Build;

/**
 * Factory for appointment columns database access.
 * 
 */
public class DatabaseAppointmentsColumnsFactory
{
	public IDatabaseAppointmentsColumns GetDatabaseAppointmentsColumns()
	{
		// API level 14 (Ice Cream Sandwich) and above get the ICS names.
		if ( Build.VERSION.SDK_INT >= 14 )
		{
			return new DatabaseAppointmentsColumnsICS();
		} else
		{
			return new DatabaseAppointmentsColumnsBelowICS();
		}
	}
}
