/*
 * Declares one getter per calendar table column name, implemented once for the older naming and
 * once for the ICS naming.
 */
package com.taltarel.android.calendar.base;

public interface IDatabaseCalendarColumns
{
	public abstract String getID();

	/**
	 * Backed by "selected" or "visible", depending on the version.
	 */
	public abstract String getSelected();

	public abstract String getName();

	public abstract String getDisplayname();

	public abstract String getOwneraccount();

	public abstract String getTimezone();

	public abstract String getColor();

	public abstract String getAccesslevel();

	public abstract String getSyncevents();

	public abstract String getSyncaccounttype();

	public abstract String getSyncaccount();

}
