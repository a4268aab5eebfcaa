/*
 * Collects the change texts of one build per ChangeType and hands them out through IChangeHandler.
 * The add methods return the entry itself, so calls can be chained after forBuild.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.valvolia.apps.AppVersion;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Changelog lines of one build, added fluently. */
public class ChangelogEntry implements IChangeHandler {
	private final int buildNumber;
	private final Map<ChangeType, List<String>> changes = new EnumMap<ChangeType, List<String>>(ChangeType.class);

	/**
	 * Private: entries are made only through the forBuild factories.
	 */
	private ChangelogEntry(int buildNumber) {
		this.buildNumber = buildNumber;
	}

	/** Entry for the build that is currently running. */
	public static ChangelogEntry forBuild(Context context) {
		// AppVersion gives 0 when the version code cannot be read.
		return new ChangelogEntry(AppVersion.getVersionCode(context));
	}

	public static ChangelogEntry forBuild(int buildNumber) {
		return new ChangelogEntry(buildNumber);
	}

	private ChangelogEntry add(ChangeType type, String text) {
		// The list for a type is created with its first text; texts keep their order and
		// duplicates are kept.
		List<String> list = changes.get(type);
		if (list == null) {
			list = new ArrayList<String>();
			changes.put(type, list);
		}
		list.add(text);
		return this;
	}

	public ChangelogEntry addNew(String text) {
		return add(ChangeType.New, text);
	}

	public ChangelogEntry addChanged(String text) {
		return add(ChangeType.Changed, text);
	}

	public ChangelogEntry addFixed(String text) {
		return add(ChangeType.Fixed, text);
	}

	@Override
	public int getBuildNumber() {
		return buildNumber;
	}

	@Override
	public List<String> getChanges(ChangeType type) {
		List<String> list = changes.get(type);
		// Returns a copy, so callers cannot change the entry, and an empty list for a type without
		// texts.
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}
}
