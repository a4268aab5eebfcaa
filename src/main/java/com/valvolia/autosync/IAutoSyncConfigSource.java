/*
 * Gives the auto sync service a source's URL, validity, interval, last-sync outcome and failure
 * count, and the working hours read by BaseWorkWeekHelper.
 */
package com.valvolia.autosync;

import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;

/** A data source the auto sync service can sync and report on. */
public interface IAutoSyncConfigSource extends IIdentifiableDataSource {
	String getURL();

	boolean isValid();

	DataSourceListItem.LastSyncSucessFull wasLastSyncSucessfull();

	long amountOfFailedSyncSinceLastSuccess();

	long getSyncIntervallMillisec();

	ConfigWorkWeek getWorkWeekConfig();

	void setWorkWeekConfig(ConfigWorkWeek config);
}
