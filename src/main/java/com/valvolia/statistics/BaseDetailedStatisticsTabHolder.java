/*
 * Activity showing detailed sync statistics. newInstance stores copies of the export and import
 * lists in static fields and returns the intent, and onCreate then reads those fields to build
 * four tabs: two from the import list and two from the export list. Each tab flattens its list
 * into source-name separators, each followed by that source's entries. A per-tab adapter renders
 * these rows and expands an entry's full text when it is tapped.
 */
package com.valvolia.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Detailed statistics in four tabs: entries new/updated on the device (import) and new/updated on
 * the server (export), grouped by data source; tapping an entry shows its full text.
 */
public abstract class BaseDetailedStatisticsTabHolder extends BaseActivityBase {
	/** Handed over in-process: the details can be far larger than an intent may carry. */
	private static volatile List<IDetailedStatistics> pendingExport = new ArrayList<IDetailedStatistics>();
	/**
	 * Both fields start empty, so an activity created without a preceding newInstance call, or in
	 * a fresh process, shows four empty tabs. Each newInstance call overwrites both fields.
	 */
	private static volatile List<IDetailedStatistics> pendingImport = new ArrayList<IDetailedStatistics>();

	public static Intent newInstance(Context context, List<IDetailedStatistics> exportStatistics, List<IDetailedStatistics> importStatistics,
			Class<? extends BaseDetailedStatisticsTabHolder> activityClass) {
		// Because the lists are copied, later changes to the caller's lists do not reach the tabs,
		// and null lists become empty.
		pendingExport = exportStatistics != null ? new ArrayList<IDetailedStatistics>(exportStatistics) : new ArrayList<IDetailedStatistics>();
		pendingImport = importStatistics != null ? new ArrayList<IDetailedStatistics>(importStatistics) : new ArrayList<IDetailedStatistics>();
		return new Intent(context, activityClass);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailedstatisticstabholder);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// New and updated rows come from the same statistics objects; the boolean passed to addTab
		// chooses which list is used.
		addTab(tabHost, R.string.TabHeaderNewDeviceAppointments, pendingImport, true);
		addTab(tabHost, R.string.TabHeaderUpdatedDeviceAppointments, pendingImport, false);
		addTab(tabHost, R.string.TabHeaderNewServerAppointments, pendingExport, true);
		addTab(tabHost, R.string.TabHeaderUpdatedServerAppointments, pendingExport, false);
	}

	private void addTab(TabHost tabHost, final int headerRes, List<IDetailedStatistics> statistics, boolean newEntries) {
		// Example: source A with two new entries and source B with none give the rows [A, a1, a2]
		// in the new-entries tab, and B gets no separator.
		final List<Object> rows = new ArrayList<Object>();
		for (IDetailedStatistics single : statistics) {
			DetailedStatisticsEntryList<?> list = newEntries ? single.getNewAppointmentDetails() : single.getUpdatedAppointmentDetails();
			if (list.size() == 0)
				continue;
			// A null display name becomes an empty String, so the separator still appears. getView
			// treats every String as a separator and casts every other row to
			// BaseDetailedStatisticEntry.
			rows.add(single.getDisplayName() != null ? single.getDisplayName() : "");
			rows.addAll(list.getEntries());
		}
		// The header resource id doubles as the tab tag, so the four tabs get distinct tags.
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(headerRes)).setIndicator(getString(headerRes))
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						// The factory builds a new adapter each time it runs, so the expanded
						// state belongs to that adapter only.
						View content = getLayoutInflater().inflate(R.layout.detailedstatisticstab, null);
						ListView list = (ListView) content.findViewById(R.id.statistics_list);
						final StatisticRowsAdapter adapter = new StatisticRowsAdapter(rows);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								adapter.toggle(position);
							}
						});
						return content;
					}
				}));
	}

	/** Rows are either a data source name (String, separator) or an entry. */
	private class StatisticRowsAdapter extends BaseAdapter {
		private final List<Object> rows;
		/**
		 * One flag per row, indexed like rows. The rows list is never changed after construction,
		 * so both keep the same size.
		 */
		private final boolean[] expanded;

		StatisticRowsAdapter(List<Object> rows) {
			this.rows = rows;
			this.expanded = new boolean[rows.size()];
		}

		void toggle(int position) {
			// Taps on separators are ignored; only entries expand or collapse.
			if (rows.get(position) instanceof BaseDetailedStatisticEntry) {
				expanded[position] = !expanded[position];
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With two view types, recycled views of the separator and entry layouts are kept
			// apart, so convertView always matches the kind of row.
			return rows.get(position) instanceof String ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object row = rows.get(position);
			if (row instanceof String) {
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.listrowdetailedstatisticsseparator, parent, false);
				((TextView) view.findViewById(R.id.separator)).setText((String) row);
				return view;
			}
			BaseDetailedStatisticEntry<?> entry = (BaseDetailedStatisticEntry<?>) row;
			View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.listrowdetailedstatistic, parent, false);
			String title = entry.getSummary();
			// An entry with errors gets the brief error text appended to its summary.
			if (entry.isErrorOccurred())
				title = title + " - " + getString(R.string.SyncStatisticErrorsOccuredForRealBrief);
			((TextView) view.findViewById(R.id.DisplayItemTitel)).setText(title);
			TextView details = (TextView) view.findViewById(R.id.description);
			details.setText(entry.getCompleteText());
			// Visibility is set on every bind because a recycled view may carry another row's
			// state.
			details.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
