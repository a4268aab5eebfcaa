package com.taltarel.android.calendar.base;

/**
 * Hosts different Uri extensions used to access calendar stuff.
 * 
 */
public class CalendarUriExtensions
{
	/**
	 * Path segments appended to the calendar provider root by GetBaseCalendarURI.
	 */
	public static final String Calendars = "calendars"; //$NON-NLS-1$
	public static final String Events = "events";
	public static final String VAlarms = "reminders";
	public static final String Attendees = "attendees";
}
