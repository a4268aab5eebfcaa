/*
 * Wraps AlarmManager so callers can ask for an exact, idle-proof alarm on any API level and get
 * the closest kind allowed.
 */
package com.valvolia.autosync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** AlarmManager calls with fallbacks for older API levels and for a missing exact-alarm permission (API 31+). */
public class AlarmManagerCompat {
	private final AlarmManager alarmManager;

	public AlarmManagerCompat(Context context) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void cancel(PendingIntent operation) {
		alarmManager.cancel(operation);
	}

	public void setExactAndAllowWhileIdle(int type, long triggerAtMillis, PendingIntent operation) {
		// On API 31 and above, without the exact-alarm permission an exact call would throw a
		// SecurityException, so the inexact idle-proof variant is used.
		if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
		} else if (Build.VERSION.SDK_INT >= 23) {
			alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
		} else if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(type, triggerAtMillis, operation);
		} else {
			alarmManager.set(type, triggerAtMillis, operation);
		}
	}

	public void setRepeating(int type, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
		alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
	}
}
