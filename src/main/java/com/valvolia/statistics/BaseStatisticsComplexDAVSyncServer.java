/*
 * Report of the server-to-device half of a DAV collection sync, using the shared report with the
 * server-to-client title.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

/** Server side (server to device) of a DAV collection sync. */
public abstract class BaseStatisticsComplexDAVSyncServer extends BaseStatisticsComplexDAVSync {
	private static final long serialVersionUID = -1818404125913720937L;

	public BaseStatisticsComplexDAVSyncServer(String nameOfCollection, String username) {
		super(nameOfCollection, username);
	}

	@Override
	public String toDisplayText() {
		// The same title resource the optimised server-to-client report uses.
		return report(R.string.StatisticsTitleServerToClient);
	}
}
