/*
 * Lets a list entry say whether it matches a query.
 */
package com.valvolia.calendarcontactsyncui.listview.base;

public interface IFilterableListEntry
{
	boolean matched(String query);
}
