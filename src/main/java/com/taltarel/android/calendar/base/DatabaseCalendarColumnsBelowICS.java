/*
 * Maps IDatabaseCalendarColumns getters to the calendar table names used below API level 14. Each
 * getter returns one of the private final fields. DatabaseCalendarColumnsFactory selects this
 * class on those versions.
 */
package com.taltarel.android.calendar.base;

/**
 * Named calendar columns used below ICS.
 * 
 */

public class DatabaseCalendarColumnsBelowICS
		implements
			IDatabaseCalendarColumns
{
	private final String ID = "_id";

	/**
	 * Whether a calendar is shown is stored as "selected" here and as "visible" in the ICS
	 * variant.
	 */
	private final String Selected = "selected";

	private final String Name = "name";

	private final String DisplayName = "displayName";

	private final String OwnerAccount = "ownerAccount";

	private final String Timezone = "timezone";

	private final String Color = "color";

	private final String AccessLevel = "access_level";

	private final String SyncEvents = "sync_events";

	/**
	 * The sync account columns carry a "_sync_" prefix here. The ICS variant uses "account_type"
	 * and "account_name" instead.
	 */
	private final String SyncAccountType = "_sync_account_type";

	private final String SyncAccount = "_sync_account";;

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
