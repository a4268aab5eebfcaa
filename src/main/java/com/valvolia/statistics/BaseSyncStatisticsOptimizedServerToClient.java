/*
 * Server-to-device statistics. SyncStateStorage files them under Download and
 * BaseDisplayStatistics under import details.
 */
package com.valvolia.statistics;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.calendarcontactsyncui.R;

/** Server to device: entries found on the server, and those created/updated/deleted on the device. */
public abstract class BaseSyncStatisticsOptimizedServerToClient extends BaseSyncStatisticsOptimized {
	private static final long serialVersionUID = 8837011870211374530L;

	public BaseSyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource source) {
		// All counts start at zero, so hasChanges is false until other counts are passed.
		this(source, 0, 0, 0, 0);
	}

	public BaseSyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource source, int total, int inserted, int deleted, int updated) {
		super(source, total, inserted, deleted, updated);
	}

	@Override
	public String toDisplayText() {
		// The resources are in report's parameter order: title, total, new, updated, deleted.
		return report(R.string.StatisticsTitleServerToClient, R.string.StatisticsFoundAppointmentsOnServer,
				R.string.StatisticsFoundNewAppointmentsOnDevice, R.string.StatisticsFoundUpdatedAppointmentsOnDevice,
				R.string.StatisticsFoundDeletedAppointmentsOnDevice);
	}
}
