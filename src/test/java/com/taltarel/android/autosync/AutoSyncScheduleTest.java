/*
 * Checks the scheduled auto-sync path from start to end. The main screen starts the auto-sync
 * service, and the service queues an alarm. Each later check fires that alarm, runs the service it
 * starts, and reads the app's event log for a sync start. The single test depends on order: the
 * first run stores a sync time, later steps move that time back, and then work-hour and Wi-Fi
 * preferences are added one at a time, so each assertion sees the state the step before left
 * behind. The class rule serves one vCard file over HTTP, and the configuration's URL points at
 * it.
 */
package com.taltarel.android.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.AutoSyncHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** Auto-sync on a schedule: the queued alarm syncs a due configuration; interval, work hours and Wi-Fi gate it. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncScheduleTest {
	/**
	 * As a class rule, the file is already served before the test stores a configuration that
	 * points at http.url("book.vcf").
	 */
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles(
			"book.vcf", ConfigFixture.card("a1", "Anna Auto"));

	/** Fires the queued alarm, runs the service it starts; true if the run synced configurations. */
	static boolean alarmRunSyncs() throws Exception {
		// Made before the alarm fires so the run's events are captured. A run that only queues the
		// next alarm and skips syncing has no "HandleAllConfigs:Start" event, so the check returns
		// false.
		AppEventRecorder events = new AppEventRecorder();
		AutoSyncHost.run(AutoSyncHost.fireQueuedAlarm());
		return events.events().contains("HandleAllConfigs:Start");
	}

	/**
	 * Makes the active network look like Wi-Fi with the given SSID in two places: the transport
	 * type in ConnectivityManager's capabilities and the connection info in WifiManager. A check
	 * through either service then sees the same network.
	 */
	static void connectWifi(String ssid) {
		ConnectivityManager cm = (ConnectivityManager) AutoSyncHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) AutoSyncHost.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void queuedAlarmSyncsDueConfigurationUnlessIntervalWorkHoursOrWifiForbid() throws Exception {
		// Set before the launch, so the service the main screen starts already sees auto-sync
		// turned on.
		AutoSyncHost.pref("UserAutoSync", true);
		AppHost.launchMain();
		// the main screen starts the service; with nothing configured it only queues the alarm
		Intent fromMain = AutoSyncHost.startedService();
		// The start is marked as automatic. Running it queues the first alarm, which alarmRunSyncs
		// then fires.
		assertTrue(fromMain.getBooleanExtra(ServiceHelper.IsStartedAutomaticByAppKey, false));
		AutoSyncHost.run(fromMain);

		// Stored after the first alarm is queued, so that alarm's run is the first to find a
		// configuration that has never synced.
		DBAppWebContactEntry config = ConfigFixture.store("Auto Book", http.url("book.vcf"));
		assertTrue(alarmRunSyncs());
		// the run ends on the first finished import; the main screen's listener may run a second one meanwhile
		for (long end = System.currentTimeMillis() + 10000; ConfigFixture.contactsOf("Auto Book").isEmpty() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		// After a bounded wait (at most 10 s, checking every 20 ms), the address book must hold
		// exactly the one served card.
		assertEquals(Arrays.asList("Anna Auto"), ConfigFixture.contactsOf("Auto Book"));
		// Read again from the store, because only the stored row carries the sync result and time
		// written by the run.
		config = ConfigFixture.stored("Auto Book");
		assertEquals(DataSourceListItem.LastSyncSucessFull.Yes, config.wasLastSyncSucessfull());
		// The recorded last sync must fall within the last minute, so it comes from this run.
		assertTrue(System.currentTimeMillis() - config.getLastSyncTime().getTime() < 60000);

		// the run queued the next alarm; the interval (1 h) has not passed yet
		assertFalse(alarmRunSyncs());

		// Moving the last sync two hours back makes the configuration due again, because 2 h is
		// more than the 1 h interval.
		config.setLastSyncDateTime(new Date(System.currentTimeMillis() - 2 * 3600 * 1000));
		DBAppAccessLayer.UpdateOrInsert(config);
		// due again, but only during work hours that start in two hours
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Weekends are allowed too, so only the hour decides, not the weekday. The modulo keeps
		// both hours in 0–23; at hour 23 the window is 1 to 2, which still lies ahead.
		AutoSyncHost.pref("AutoSyncOnlyOnWeekDay", true);
		AutoSyncHost.pref("AutoSyncAlsoOnWeekends", true);
		AutoSyncHost.pref("PreferencesOnlyOnWeekDayHoursStart", (hour + 2) % 24);
		AutoSyncHost.pref("PreferencesOnlyOnWeekDayHoursEnd", (hour + 3) % 24);
		assertFalse(alarmRunSyncs());
		// Turning the work-hour limit off again means the next checks depend on Wi-Fi alone.
		AutoSyncHost.pref("AutoSyncOnlyOnWeekDay", false);

		// only on the Wi-Fi "Home"
		AutoSyncHost.pref("UseAutoSyncOnlyOnWIFI", true);
		// Only networks with an SSID in this list allow a sync.
		AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(Arrays.asList("Home"));
		connectWifi("Guest");
		// "Guest" is not in the allowed list, so the due configuration is skipped.
		assertFalse(alarmRunSyncs());
		connectWifi("Home");
		// Same due configuration and same preferences; only the SSID changed, and now the run
		// syncs.
		assertTrue(alarmRunSyncs());
	}
}
