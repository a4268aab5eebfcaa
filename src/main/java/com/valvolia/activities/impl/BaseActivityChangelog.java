/*
 * Builds the changelog screen. onCreate takes the subclass's change log, drops null entries and
 * builds older than getFirstChangeLogBuildID, sorts the rest by build number, highest first, and
 * hands them to ChangelogAdapter. Each row shows a build headline and the text that toDisplayText
 * assembles from the entry's changes, grouped by ChangeType.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.ChangeType;
import com.valvolia.activities.support.IChangeHandler;
import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The in-app changelog (layout new_changelog_list, rows changelog_list_entry), newest build first. */
public abstract class BaseActivityChangelog extends BaseActivityBaseList {

	/** Oldest build the changelog covers; older entries are not listed. */
	public abstract int getFirstChangeLogBuildID();

	public abstract List<IChangeHandler> getChangeLog();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes the GenericListEmpty text to the base list for the case where no entry passes the
		// filter.
		super.onCreate(savedInstanceState, R.string.GenericListEmpty);
		setContentView(R.layout.new_changelog_list);
		List<IChangeHandler> entries = new ArrayList<IChangeHandler>();
		for (IChangeHandler entry : getChangeLog()) {
			if (entry != null && entry.getBuildNumber() >= getFirstChangeLogBuildID())
				entries.add(entry);
		}
		Collections.sort(entries, new Comparator<IChangeHandler>() {
			@Override
			public int compare(IChangeHandler a, IChangeHandler b) {
				// The operands are reversed to sort in descending order; for example builds 120
				// and 135 end up as 135, then 120.
				return b.getBuildNumber() - a.getBuildNumber();
			}
		});
		setListAdapter(new ChangelogAdapter(this, entries));
	}

	/** Headline and bullet lines of every change type that has changes. */
	protected String toDisplayText(IChangeHandler entry) {
		StringBuilder text = new StringBuilder();
		// Groups follow ChangeType declaration order. Each group ends with a newline, and a
		// further newline goes before every later group, so two groups read "Head1\n•
		// a\n\nHead2\n• b". trim then drops the final newline.
		for (ChangeType type : ChangeType.values()) {
			List<String> changes = entry.getChanges(type);
			// A type without changes contributes no headline at all.
			if (changes.isEmpty())
				continue;
			if (text.length() > 0)
				text.append('\n');
			text.append(type.getHeadline(this)).append('\n');
			for (String change : changes)
				text.append("\u2022 ").append(change).append('\n');
		}
		return text.toString().trim();
	}

	private class ChangelogAdapter extends ArrayAdapter<IChangeHandler> {
		ChangelogAdapter(Context context, List<IChangeHandler> entries) {
			super(context, R.layout.changelog_list_entry, entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; both texts are set again below, so no earlier
			// content remains.
			View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.changelog_list_entry, parent, false);
			IChangeHandler entry = getItem(position);
			((TextView) row.findViewById(R.id.textViewBuild)).setText(getString(R.string.ChangesBuildVersionHeadline, entry.getBuildNumber()));
			((TextView) row.findViewById(R.id.textViewChangelogEntry)).setText(toDisplayText(entry));
			return row;
		}
	}
}
