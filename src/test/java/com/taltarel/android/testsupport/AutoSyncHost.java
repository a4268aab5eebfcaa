/*
 * Drives the app's automatic sync without the UI. Tests set preferences with pref, take the
 * service start the app requested with startedService, run it with run until it stops itself, and
 * fire the one-shot alarm the app queued to get the next start. Every step idles the main looper,
 * so queued starts and alarms are recorded before they are read.
 */
package com.taltarel.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.taltarel.android.autosync.ServiceAutoSync;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Runs the auto-sync service as Android does for a started service, and fires its queued alarm. */
public final class AutoSyncHost {
	private AutoSyncHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Writes a preference as the settings screen does (default shared preferences). */
	public static void pref(String key, Object value) {
		// Booleans are stored as booleans and every other value as its string form; for example 15
		// becomes "15".
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app()).edit();
		if (value instanceof Boolean)
			e.putBoolean(key, (Boolean) value);
		else
			e.putString(key, String.valueOf(value));
		// commit writes synchronously, so the value is there for the next read.
		e.commit();
	}

	/** The service start the app asked for last (startService / a PendingIntent), or an error if none. */
	public static Intent startedService() {
		// Runs pending UI work first, so a start posted to the main looper gets recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = null;
		// Drains all recorded starts and keeps the last one.
		for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null;)
			intent = next;
		if (intent == null)
			throw new AssertionError("no service started");
		return intent;
	}

	/** Creates and starts the service named by the intent and waits until it stopped itself (its run is over). */
	public static Service run(Intent intent) throws InterruptedException {
		if (!ServiceAutoSync.class.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("not the auto-sync service: " + intent);
		// startCommand with flags 0 and start id 1, as for a first start.
		Service service = Robolectric.buildService(ServiceAutoSync.class, intent).create().startCommand(0, 1).get();
		// The service marks the end of its run by stopping itself; polling stops there, or fails
		// after 30 s.
		for (long end = System.currentTimeMillis() + 30000; !shadowOf(service).isStoppedBySelf(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("auto-sync service did not finish");
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle for work the service posted as it stopped.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	public static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The exact (non-repeating) alarm the app queued; fires it and returns the service start it caused. */
	public static Intent fireQueuedAlarm() {
		// Takes the first alarm with interval 0, that is a non-repeating one, and passes over
		// repeating ones.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
			if (alarm.interval == 0) {
				alarms().fireAlarm(alarm);
				return startedService();
			}
		throw new AssertionError("no auto-sync alarm queued: " + alarms().getScheduledAlarms());
	}
}
