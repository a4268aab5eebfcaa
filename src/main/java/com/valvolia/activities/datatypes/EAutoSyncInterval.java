/*
 * Lists the selectable auto-sync intervals, each with its length in milliseconds and a display
 * string for spinners. fromMilliseconds maps a stored value back to its entry.
 */
package com.valvolia.activities.datatypes;

import com.proguard.DoNotObfuscate;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;

/** Per-config auto-sync interval; UseGlobalSetting (-1) defers to the app-wide interval. */
public enum EAutoSyncInterval implements DisplayEnum, DoNotObfuscate {
	UseGlobalSetting(-1L, R.string.UseGlobalSettingDisplayText),
	/**
	 * 15 minutes is 15 * 60 * 1000 = 900000 ms, and the longest entry, five days, is 432000000 ms.
	 */
	Use15Minutes(15L * 60 * 1000, R.string.Use15MinutesDisplayText),
	Use30Minutes(30L * 60 * 1000, R.string.Use30MinutesDisplayText),
	Use1Hour(60L * 60 * 1000, R.string.Use1HourDisplayText),
	Use3Hours(3L * 60 * 60 * 1000, R.string.Use3HoursDisplayText),
	Use6Hours(6L * 60 * 60 * 1000, R.string.Use6HoursDisplayText),
	Use12Hours(12L * 60 * 60 * 1000, R.string.Use12HoursDisplayText),
	Use1Day(24L * 60 * 60 * 1000, R.string.Use1DayDisplayText),
	Use3Days(3L * 24 * 60 * 60 * 1000, R.string.Use3DaysDisplayText),
	Use5Days(5L * 24 * 60 * 60 * 1000, R.string.Use5DaysDisplayText);

	/**
	 * Length in milliseconds, or -1 for UseGlobalSetting.
	 */
	private final long millisec;
	private final int ridDisplayString;

	EAutoSyncInterval(long millisec, int ridDisplayString) {
		this.millisec = millisec;
		this.ridDisplayString = ridDisplayString;
	}

	public long getMillisec() {
		return millisec;
	}

	/** Exact match on the stored milliseconds; anything else (e.g. -1) means UseGlobalSetting. */
	public static EAutoSyncInterval fromMilliseconds(long millisec) {
		// Any number not listed falls back to UseGlobalSetting rather than failing. For example,
		// 900000 gives Use15Minutes, and 600000 (ten minutes) gives UseGlobalSetting.
		for (EAutoSyncInterval interval : values()) {
			if (interval.millisec == millisec)
				return interval;
		}
		return UseGlobalSetting;
	}

	@Override
	public int getDisplayStringRID() {
		return ridDisplayString;
	}
}
