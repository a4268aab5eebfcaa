/*
 * Pairs a calendar's display name with its numeric id.
 */
package com.taltarel.android.calendar.base;

import com.valretor.StringUtilsNew;

/**
 * represents simple calendar structure
 *
 */
public class AndroidCalendar
{
	private String _calendarName;
	private long _calendarId;

	public AndroidCalendar( String calName, long calId )
	{
		this._calendarName = calName;
		this._calendarId = calId;
	}

	public long getId()
	{
		return this._calendarId;
	}

	public String getName()
	{
		StringUtilsNew su = new StringUtilsNew();
		// When StringUtilsNew reports the name null or empty, the field itself is overwritten with
		// a placeholder. toString therefore shows the placeholder only after getName has run once.
		if ( su.IsNullOrEmpty( _calendarName ) )
			_calendarName = "No name defined";
		return _calendarName;
	}

	@Override
	public String toString()
	{
		return "AndroidCalendar [_calendarName=" + _calendarName + ", _calendarId=" + _calendarId + "]";
	}
}
