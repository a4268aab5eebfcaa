/*
 * Statistics of a one-way download that records only the number of entries fetched, with a name, a
 * URL and that count.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

/** One-way download of a whole data file: how many entries it held. */
public abstract class BaseStatisticsSimpleDownload extends BaseSyncStatistics {
	private static final long serialVersionUID = -2287311946711380213L;
	private final String name;
	private final String url;
	private final int count;

	public BaseStatisticsSimpleDownload(String name, String url, int count) {
		this.name = name;
		this.url = url;
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String getDisplayName() {
		// With no name, the URL is shown instead.
		return name != null ? name : url;
	}

	@Override
	public boolean hasChanges() {
		// Any downloaded entry counts as a change, so a feed of 12 entries is reported on every
		// auto sync.
		return count > 0;
	}

	@Override
	public String toDisplayText() {
		StringBuilder report = new StringBuilder(text(R.string.StatisticsTitleOneWaySync, getDisplayName()));
		report.append('\n').append(text(R.string.StatisticsOneWaySyncAppointmentOnServer, count));
		return withErrorLine(report);
	}

	@Override
	public String toQuickText() {
		return super.toQuickText() + " (" + count + ")";
	}
}
