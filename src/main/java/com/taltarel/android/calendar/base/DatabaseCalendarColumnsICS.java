/*
 * Maps IDatabaseCalendarColumns getters to the calendar column names used from API level 14.
 * DatabaseCalendarColumnsFactory returns this class on those versions. Each getter returns a
 * private final field.
 */
package com.taltarel.android.calendar.base;

public class DatabaseCalendarColumnsICS
		implements
			IDatabaseCalendarColumns
{
	private final String ID = "_id";

	/**
	 * The visibility flag is "visible" here, versus "selected" below ICS.
	 */
	private final String Selected = "visible";

	private final String Name = "name";

	/**
	 * Display name, timezone, color and access level gain a "calendar_" prefix compared with the
	 * older variant. "_id", "name", "ownerAccount" and "sync_events" stay the same.
	 */
	private final String DisplayName = "calendar_displayName";

	private final String OwnerAccount = "ownerAccount";

	private final String Timezone = "calendar_timezone";

	private final String Color = "calendar_color";

	private final String AccessLevel = "calendar_access_level";

	private final String SyncEvents = "sync_events";

	private final String SyncAccountType = "account_type";

	private final String SyncAccount = "account_name";

	@Override
	public String getID()
	{
		return ID;
	}

	@Override
	public String getSelected()
	{
		return Selected;
	}

	@Override
	public String getName()
	{
		return Name;
	}

	@Override
	public String getDisplayname()
	{
		return DisplayName;
	}

	@Override
	public String getOwneraccount()
	{
		return OwnerAccount;
	}

	@Override
	public String getTimezone()
	{
		return Timezone;
	}

	@Override
	public String getColor()
	{
		return Color;
	}

	@Override
	public String getAccesslevel()
	{
		return AccessLevel;
	}

	@Override
	public String getSyncevents()
	{
		return SyncEvents;
	}

	@Override
	public String getSyncaccounttype()
	{
		return SyncAccountType;
	}

	@Override
	public String getSyncaccount()
	{
		return SyncAccount;
	}

}
