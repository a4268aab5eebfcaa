/*
 * Counts of an optimised one-way sync of one source, plus two lists of per-entry details for new
 * and updated entries. It implements IDetailedStatistics, which is how BaseDisplayStatistics
 * offers its details button. The direction subclasses only choose the resources that report fills
 * in.
 */
package com.valvolia.statistics;

import com.valvolia.autosync.IAutoSyncConfigSource;

/** Counts and details of an optimised one-way sync of one data source. */
public abstract class BaseSyncStatisticsOptimized extends BaseSyncStatistics implements IDetailedStatistics {
	private static final long serialVersionUID = 2399016530120713412L;
	private final String name;
	protected final int total;
	protected final int inserted;
	protected final int deleted;
	protected final int updated;
	/**
	 * Each instance owns its own lists, which stay empty until callers add entries through the
	 * getters.
	 */
	private final DetailedStatisticsEntryList<Object> newDetails = new DetailedStatisticsEntryList<Object>();
	private final DetailedStatisticsEntryList<Object> updatedDetails = new DetailedStatisticsEntryList<Object>();

	/** Only the name of the source is kept (no credentials). */
	protected BaseSyncStatisticsOptimized(IAutoSyncConfigSource source, int total, int inserted, int deleted, int updated) {
		// A null source gives a null name; otherwise the config name is used, with the URL as
		// fallback.
		this.name = source == null ? null : source.getConfigName() != null ? source.getConfigName() : source.getURL();
		this.total = total;
		this.inserted = inserted;
		this.deleted = deleted;
		this.updated = updated;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public boolean hasChanges() {
		// The total is left out, so 40 entries with 0 inserted, deleted and updated count as no
		// change.
		return inserted + deleted + updated > 0;
	}

	@Override
	public DetailedStatisticsEntryList<Object> getNewAppointmentDetails() {
		return newDetails;
	}

	@Override
	public DetailedStatisticsEntryList<Object> getUpdatedAppointmentDetails() {
		return updatedDetails;
	}

	protected String report(int titleRes, int totalRes, int newRes, int updatedRes, int deletedRes) {
		// The lines run in this order: title, total, new, updated, deleted, then the error line if
		// any.
		StringBuilder report = new StringBuilder(text(titleRes, name != null ? name : ""));
		report.append('\n').append(text(totalRes, total));
		report.append('\n').append(text(newRes, inserted));
		report.append('\n').append(text(updatedRes, updated));
		report.append('\n').append(text(deletedRes, deleted));
		return withErrorLine(report);
	}
}
