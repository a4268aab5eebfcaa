/*
 * Supplies event column names for API level 14 and later, behind IDatabaseAppointmentsColumns.
 * DatabaseAppointmentsColumnsFactory returns it when Build.VERSION.SDK_INT is at least 14. Most
 * names match the older variant, but getTransparency, getVisibility and getOriginalId differ.
 * Callers must therefore take names from the factory's instance rather than assume one set.
 */
package com.taltarel.android.calendar.base;

/**
 * Named columns used to access and edit above ICS.
 */
public class DatabaseAppointmentsColumnsICS
		implements
			IDatabaseAppointmentsColumns
{

	@Override
	public String getTitle()
	{
		return "title";
	}

	@Override
	public String getDescription()
	{
		return "description";
	}

	@Override
	public String getDtstart()
	{
		return "dtstart";
	}

	@Override
	public String getDtend()
	{
		return "dtend";
	}

	@Override
	public String getStatus()
	{
		return "eventStatus";
	}

	@Override
	public String getEventTimezone()
	{
		return "eventTimezone";
	}

	@Override
	public String getAllDay()
	{
		return "allDay";
	}

	@Override
	public String getCalendarID()
	{
		return "calendar_id";
	}

	@Override
	public String getLocation()
	{
		return "eventLocation";
	}

	@Override
	public String getId()
	{
		return "_id";
	}

	@Override
	public String getRrule()
	{
		return "rrule";
	}

	@Override
	public String getExdate()
	{
		return "exdate";
	}

	@Override
	public String getRdate()
	{
		return "rdate";
	}

	@Override
	public String getTransparency()
	{
		// "availability" replaces the older "transparency" name.
		return "availability";
	}

	@Override
	public String getVisibility()
	{
		// "accessLevel" replaces the older "visibility" name.
		return "accessLevel";
	}

	@Override
	public String getDuration()
	{
		return "duration";
	}

	@Override
	public String getSyncDirty()
	{
		return "_sync_dirty";
	}

	@Override
	public String getHasAlarm()
	{
		return "hasAlarm";
	}

	@Override
	public String getHasAttendeeData()
	{
		return "hasAttendeeData";
	}

	@Override
	public String getOriginalSyncId()
	{
		return "original_sync_id";
	}

	@Override
	public String getOriginalInstanceTime()
	{
		return "originalInstanceTime";
	}

	@Override
	public String getOriginalId()
	{
		// "original_id" replaces the older "originalEvent" name for the link to the original
		// event.
		return "original_id";
	}

	@Override
	public String getOriginalAllDay()
	{
		return "originalAllDay";
	}

	@Override
	public String getDeleted()
	{
		return "deleted";
	}
}
