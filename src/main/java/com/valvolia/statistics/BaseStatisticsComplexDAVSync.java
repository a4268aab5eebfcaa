/*
 * Common base for the statistics of one DAV collection sync, keeping the collection name and the
 * user it ran for. Its report method builds the text the client and server subclasses return.
 */
package com.valvolia.statistics;

/** A (Cal/Card)DAV sync of one collection, identified by collection name and user. */
public abstract class BaseStatisticsComplexDAVSync extends BaseSyncStatistics {
	private static final long serialVersionUID = -6650711935406424331L;
	private final String nameOfCollection;
	private final String username;

	protected BaseStatisticsComplexDAVSync(String nameOfCollection, String username) {
		this.nameOfCollection = nameOfCollection;
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String getDisplayName() {
		return nameOfCollection;
	}

	@Override
	public boolean hasChanges() {
		// Always false, so these results never appear in the auto sync notification.
		return false;
	}

	protected String report(int titleRes) {
		// A missing collection name becomes an empty title argument. A non-null user adds " (u1)"
		// after the title, and the error line comes last.
		StringBuilder report = new StringBuilder(text(titleRes, nameOfCollection != null ? nameOfCollection : ""));
		if (username != null)
			report.append(" (").append(username).append(')');
		return withErrorLine(report);
	}
}
