/*
 * Report of the device-to-server half of a DAV collection sync, using the shared report with the
 * client-to-server title.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

/** Client side (device to server) of a DAV collection sync. */
public abstract class BaseStatisticsComplexDAVSyncClient extends BaseStatisticsComplexDAVSync {
	private static final long serialVersionUID = 4122610420783092481L;

	public BaseStatisticsComplexDAVSyncClient(String nameOfCollection, String username) {
		super(nameOfCollection, username);
	}

	@Override
	public String toDisplayText() {
		// The same title resource the optimised client-to-server report uses.
		return report(R.string.StatisticsTitleClientToServer);
	}
}
