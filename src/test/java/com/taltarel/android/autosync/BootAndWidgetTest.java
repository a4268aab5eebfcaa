/*
 * Covers two ways auto-sync is started outside the schedule. A boot broadcast must queue the alarm
 * that starts ServiceAutoSync marked as automatic. The home-screen widget shows the last sync and
 * any failure, and its button starts a sync. The widget test stores one configuration whose file
 * is served and one whose file is never written, so a single run both sets a last sync time and
 * records a failure. The local server that serves the directory is closed in finally, even when an
 * assertion fails.
 */
package com.taltarel.android.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbenia.testsupport.LoopbackServer;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.AutoSyncHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.widgets.SyncWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BootAndWidgetTest {

	@Test
	public void bootQueuesTheAutoSyncAlarmAgain() throws Exception {
		// Checked empty first, so any alarm found afterwards can only come from the boot
		// broadcast.
		assertTrue(AutoSyncHost.alarms().getScheduledAlarms().isEmpty());
		AutoSyncHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Running the main looper delivers the broadcast to the app's receiver.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = AutoSyncHost.alarms().peekNextScheduledAlarm();
		// The alarm must be more than 14 minutes in the future, so boot queues a later run rather
		// than syncing at once.
		assertTrue(alarm != null && alarm.triggerAtTime - System.currentTimeMillis() > 14 * 60 * 1000);
		// The alarm's pending intent keeps the intent it will start, which lets the target service
		// and its extra be checked.
		Intent start = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ServiceAutoSync.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra(ServiceHelper.IsStartedAutomaticByAppKey, false));
	}

	@Test
	public void widgetShowsLastSyncAndFailureAndItsButtonSyncs() throws Exception {
		File files = LoopbackServer.openDir("p11widget");
		LoopbackServer.write(new File(files, "good.vcf"), ConfigFixture.card("w1", "Willa Widget"));
		// Only good.vcf is written into the served directory, so the configuration pointing at
		// gone.vcf fails when synced.
		LoopbackServer apache = ConfigFixture.apache(files);
		try {
			AppHost.launchMain();
			ConfigFixture.store("Good Book", "http://127.0.0.1:" + apache.port + "/good.vcf");
			ConfigFixture.store("Gone Book", "http://127.0.0.1:" + apache.port + "/gone.vcf");
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AutoSyncHost.app()));
			// The widget is created from the app's provider and layout, so the provider fills the
			// view the test reads.
			int id = widgets.createWidget(SyncWidgetProvider.class, R.layout.new_widget_sync);
			View widget = widgets.getViewFor(id);
			TextView lastSync = (TextView) widget.findViewById(R.id.webicalNormalNotificationTextView);
			// Before any sync the status line shows the never-synced text, and the failure line is
			// hidden.
			assertEquals("Last sync: Never synced", lastSync.getText().toString());
			assertEquals(View.GONE, widget.findViewById(R.id.webicalFailerNotificationTextView).getVisibility());

			// The button starts the service; startedService then hands its intent to run.
			widget.findViewById(R.id.syncButton).performClick();
			// from a widget (a broadcast receiver) the run is a foreground service with its own notification
			assertEquals("Widget sync", shadowOf(AutoSyncHost.run(AutoSyncHost.startedService())).getLastForegroundNotification().extras
					.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
			// Fetched again because the widget's view is rebuilt after the sync, and the earlier
			// reference would show old text.
			widget = widgets.getViewFor(id);
			// The date is formatted in the device's default time zone, the same one the widget
			// uses for its text.
			String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			lastSync = (TextView) widget.findViewById(R.id.webicalNormalNotificationTextView);
			assertTrue(lastSync.getText().toString(), lastSync.getText().toString().startsWith("Last sync: " + now));
			TextView failure = (TextView) widget.findViewById(R.id.webicalFailerNotificationTextView);
			// The failure line appears even though Good Book synced, because Gone Book's file is
			// missing.
			assertTrue(failure.getVisibility() == View.VISIBLE && "Last sync failed".equals(failure.getText().toString()));
		} finally {
			apache.close();
		}
	}
}
