/*
 * Base of every per-source sync result. Instances are Java-serialised into the statistics column
 * of SyncStateStorage, so fields must stay Serializable. It holds the error flag and builds the
 * shared text pieces: text formats a string resource through the subclass's Context, toQuickText
 * gives the one-line form, and withErrorLine closes the multi-line reports.
 */
package com.valvolia.statistics;

import android.content.Context;

import java.io.Serializable;

/** Common base of the statistics one sync of one data source produces (stored with its sync state). */
public abstract class BaseSyncStatistics implements Serializable {
	private static final long serialVersionUID = 6712098813405632017L;
	private boolean haveErrorsOccured;
	private String mostRecentFingerprint;

	protected abstract Context getContext();

	/** Name of the data source / address book the statistics are about. */
	public abstract String getDisplayName();

	/** Whether the sync changed anything. */
	public abstract boolean hasChanges();

	/** Multi-line report. */
	public abstract String toDisplayText();

	public void setHaveErrorsOccured(boolean haveErrorsOccured) {
		this.haveErrorsOccured = haveErrorsOccured;
	}

	public boolean haveErrorsOccured() {
		return haveErrorsOccured;
	}

	public void setMostRecentFingerprint(String mostRecentFingerprint) {
		this.mostRecentFingerprint = mostRecentFingerprint;
	}

	public String getMostRecentFingerprint() {
		return mostRecentFingerprint;
	}

	protected String text(int resId, Object... args) {
		// Context.getString formats the resource with the arguments, e.g. a "%1$d" placeholder
		// with 5 gives "5".
		return getContext().getString(resId, args);
	}

	/** One line for the quick overview. */
	public String toQuickText() {
		// A null name becomes an empty string, so the line never reads "null".
		String name = getDisplayName() != null ? getDisplayName() : "";
		// Without errors the line is only the name; with errors it becomes "name: " plus the brief
		// error text.
		return haveErrorsOccured ? name + ": " + text(com.valvolia.calendarcontactsyncui.R.string.SyncStatisticErrorsOccuredForRealBrief) : name;
	}

	/** Appends the error line if the sync had errors. */
	protected String withErrorLine(StringBuilder report) {
		// A line is added only when errors occurred; otherwise the report comes back unchanged.
		if (haveErrorsOccured)
			report.append('\n').append(text(com.valvolia.calendarcontactsyncui.R.string.SyncStatisticErrorsOccured));
		return report.toString();
	}
}
