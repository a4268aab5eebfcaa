/*
 * Declares one getter per event column name, so calendar code can read and write events without
 * knowing which version's naming is in effect. The two implementations differ only in the
 * transparency, visibility and original-event names.
 */
package com.taltarel.android.calendar.base;

/**
 * Named columns used to access and edit appointments.
 */
public interface IDatabaseAppointmentsColumns
{

	public abstract String getTitle();

	public abstract String getDescription();

	public abstract String getDtstart();

	public abstract String getDtend();

	public abstract String getStatus();

	public abstract String getEventTimezone();

	public abstract String getAllDay();

	public abstract String getCalendarID();

	public abstract String getLocation();

	/**
	 * Returns "_id" in both implementations.
	 */
	public abstract String getId();

	public abstract String getRrule();

	public abstract String getExdate();

	public abstract String getRdate();

	public abstract String getTransparency();

	public abstract String getVisibility();

	public abstract String getDuration();

	public abstract String getSyncDirty();

	public abstract String getHasAlarm();

	public abstract String getHasAttendeeData();

	public abstract String getOriginalSyncId();

	public abstract String getOriginalInstanceTime();

	public abstract String getOriginalId();

	public abstract String getOriginalAllDay();

	public abstract String getDeleted();
}
