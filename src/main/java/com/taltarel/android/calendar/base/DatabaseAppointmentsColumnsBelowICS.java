/*
 * Supplies the event column names for versions below API level 14, behind
 * IDatabaseAppointmentsColumns, so callers take names through the interface. Each getter returns a
 * fixed literal. DatabaseAppointmentsColumnsFactory picks this class when the SDK level is below
 * 14.
 */
package com.taltarel.android.calendar.base;

/**
 * Named columns used to access and edit below ICS.
 */
public class DatabaseAppointmentsColumnsBelowICS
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
		// Older providers name this column "transparency". The ICS variant returns "availability"
		// from the same getter.
		return "transparency";
	}

	@Override
	public String getVisibility()
	{
		// "visibility" here corresponds to "accessLevel" in the ICS variant.
		return "visibility";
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
		// The link to the original event is "originalEvent" here but "original_id" in the ICS
		// variant, so callers should not hard-code either name.
		return "originalEvent";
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
