/*
 * Counts of a sync of one account, as inserted, deleted, modified and unmodified entries. This
 * type does not implement IDetailedStatistics, so BaseDisplayStatistics never offers details for
 * it.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

/** Counts of a sync of one account (name and type): inserted, deleted, modified and unmodified entries. */
public abstract class BaseSyncStatisticsOptimizedBase extends BaseSyncStatistics {
	private static final long serialVersionUID = 3290167745271508821L;
	private final String nameOfAccount;
	private final int inserted;
	private final int deleted;
	private final int modified;
	private final int unmodified;

	public BaseSyncStatisticsOptimizedBase(String nameOfAccount, String typeOfAccount, int inserted, int deleted, int modified, int unmodified) {
		this.nameOfAccount = nameOfAccount;
		this.inserted = inserted;
		this.deleted = deleted;
		this.modified = modified;
		this.unmodified = unmodified;
	}

	@Override
	public String getDisplayName() {
		return nameOfAccount;
	}

	@Override
	public boolean hasChanges() {
		// Unmodified entries do not count as a change.
		return inserted + deleted + modified > 0;
	}

	@Override
	public String toDisplayText() {
		// The first line is the bare account name with no title resource, and empty when the name
		// is null.
		StringBuilder report = new StringBuilder(nameOfAccount != null ? nameOfAccount : "");
		// The total includes every entry still present and leaves out deleted ones, e.g. 2
		// inserted, 1 modified and 5 unmodified give 8.
		report.append('\n').append(text(R.string.StatisticsAllElements, inserted + modified + unmodified));
		report.append('\n').append(text(R.string.StatisticsFoundNewAppointments, inserted));
		report.append('\n').append(text(R.string.StatisticsFoundUpdatedAppointments, modified));
		report.append('\n').append(text(R.string.StatisticsFoundDeletedAppointments, deleted));
		return withErrorLine(report);
	}
}
