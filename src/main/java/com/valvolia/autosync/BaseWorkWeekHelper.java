/*
 * Decides whether auto sync may run at a given time. isSyncAllowedAt takes the hours and the
 * weekend rule from the source's ConfigWorkWeek or from the global settings, then checks the
 * weekday and hour. isSyncAllowedNow applies it to the current time and reports a refusal.
 */
package com.valvolia.autosync;

import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.calendarcontactsyncui.R;

import java.util.Calendar;

/**
 * Decides whether a data source may auto sync now: per-source working hours (ECustomWorkWeek)
 * or, for UseGlobalSetting, the global working-hours settings.
 */
public abstract class BaseWorkWeekHelper<T extends IAutoSyncConfigSource> {
	protected abstract boolean globalSyncAlsoDuringWeekends();

	protected abstract int globalSyncEndHour();

	protected abstract boolean globalSyncOnlyDuringWorkingHours();

	protected abstract int globalSyncStartingHour();

	protected abstract void publishAutoSyncNotification(int notificationRes, IAutoSyncConfigSource configuration);

	/** Publishes NotificationAutoSyncNotExecutedWrongTime when the answer is false. */
	public boolean isSyncAllowedNow(T config) {
		boolean allowed = isSyncAllowedAt(config, Calendar.getInstance());
		if (!allowed)
			publishAutoSyncNotification(R.string.NotificationAutoSyncNotExecutedWrongTime, config);
		return allowed;
	}

	public boolean isSyncAllowedAt(T config, Calendar now) {
		ConfigWorkWeek workWeek = config != null ? config.getWorkWeekConfig() : null;
		// A missing config, a missing work-week config and a missing mode all fall back to the
		// global settings.
		ECustomWorkWeek mode = workWeek != null && workWeek.getWorkWeek() != null ? workWeek.getWorkWeek()
				: ECustomWorkWeek.UseGlobalSetting;
		boolean restricted;
		boolean alsoWeekend;
		int start;
		int end;
		switch (mode) {
		case SyncDuringAllDaytimes:
			return true;
		case ApplyCustomWorkWeek:
		case ApplySettingsAlsoOnWeekend:
			restricted = true;
			alsoWeekend = mode == ECustomWorkWeek.ApplySettingsAlsoOnWeekend;
			// workWeek is non-null here, since a mode other than UseGlobalSetting only comes from
			// it.
			start = workWeek.getFrom().getHour();
			end = workWeek.getTo().getHour();
			break;
		default:
			restricted = globalSyncOnlyDuringWorkingHours();
			alsoWeekend = globalSyncAlsoDuringWeekends();
			start = globalSyncStartingHour();
			end = globalSyncEndHour();
			break;
		}
		if (!restricted)
			return true;
		// Only Saturday and Sunday count as weekend.
		int day = now.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		if (weekend && !alsoWeekend)
			return false;
		// The end hour is exclusive. With 8 to 17, hour 16 syncs and 17 does not. With 22 to 6,
		// hours 23 and 5 sync and 12 does not. Equal start and end allow no hour.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// a range like 22..6 wraps over midnight
		return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
	}
}
