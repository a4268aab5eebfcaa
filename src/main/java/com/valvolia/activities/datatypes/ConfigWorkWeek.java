/*
 * Holds an immutable working-hours setting for one configuration: a work-week mode plus a from and
 * a to hour. Null arguments are replaced by each enum's default, so the getters never return null.
 */
package com.valvolia.activities.datatypes;

import com.base.NullHelper;

import java.io.Serializable;

/** Per-config working-hours setting: the mode plus the hour range it applies to. */
public class ConfigWorkWeek implements Serializable {
	private static final long serialVersionUID = 3104925576101748310L;
	private final ECustomWorkWeek workWeek;
	private final ESyncTimerangeFrom from;
	private final ESyncTimerangeTo to;

	public ConfigWorkWeek(ECustomWorkWeek workWeek, ESyncTimerangeFrom from, ESyncTimerangeTo to) {
		this.workWeek = NullHelper.coalesce(workWeek, ECustomWorkWeek.getDefault());
		this.from = NullHelper.coalesce(from, ESyncTimerangeFrom.getDefault());
		this.to = NullHelper.coalesce(to, ESyncTimerangeTo.getDefault());
	}

	public static ConfigWorkWeek defaultConfig() {
		return new ConfigWorkWeek(ECustomWorkWeek.getDefault(), ESyncTimerangeFrom.getDefault(), ESyncTimerangeTo.getDefault());
	}

	public ECustomWorkWeek getWorkWeek() {
		return workWeek;
	}

	public ESyncTimerangeFrom getFrom() {
		return from;
	}

	public ESyncTimerangeTo getTo() {
		return to;
	}

	@Override
	public String toString() {
		// Prints the mode followed by the hour range; for hours 8 and 17 the range part reads
		// 8-17.
		return workWeek + " " + from.getHour() + "-" + to.getHour();
	}
}
