/*
 * Device-to-server statistics. SyncStateStorage files them under Upload and BaseDisplayStatistics
 * under export details.
 */
package com.valvolia.statistics;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.calendarcontactsyncui.R;

/** Device to server: entries found on the device, and those created/updated/deleted on the server. */
public abstract class BaseSyncStatisticsOptimizedClientToServer extends BaseSyncStatisticsOptimized {
	private static final long serialVersionUID = -3606160786015311902L;

	public BaseSyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource source) {
		// All counts start at zero, so hasChanges is false until other counts are passed.
		this(source, 0, 0, 0, 0);
	}

	public BaseSyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource source, int total, int inserted, int deleted, int updated) {
		super(source, total, inserted, deleted, updated);
	}

	@Override
	public String toDisplayText() {
		// The resources are in report's parameter order: title, total, new, updated, deleted.
		return report(R.string.StatisticsTitleClientToServer, R.string.StatisticsFoundAppointmentsOnDevice,
				R.string.StatisticsFoundNewAppointmentsOnServer, R.string.StatisticsFoundUpdatedAppointmentsOnServer,
				R.string.StatisticsFoundDeletedAppointmentsOnServer);
	}
}
