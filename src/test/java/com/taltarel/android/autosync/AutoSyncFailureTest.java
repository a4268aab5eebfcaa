/*
 * Serves three vCard files from a loopback server for three auto-synced configurations, then
 * deletes files so their syncs fail. alarmRunIssues makes every configuration due, clears
 * notifications, fires the queued alarm and keeps only notifications on the Issues channel, so
 * each call sees just the issues of that run. One new failure gives a notification naming it that
 * opens the configuration's sync history. Two further failures with condensed warnings on give one
 * notification naming both, which opens the configuration list. The server is started once for the
 * class and closed after it.
 */
package com.taltarel.android.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.talbenia.testsupport.LoopbackServer;
import com.taltarel.android.activities.ActivityDisplayWebContactsList;
import com.taltarel.android.activitiesnew.ActivityCompleConfigShowSyncStateList;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.AutoSyncHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.notifications.ENotificationChannels;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A configuration whose auto sync newly fails raises the issue notification; tapping it opens the list. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncFailureTest {
	private static LoopbackServer apache;
	private static File files;

	@BeforeClass
	public static void startServer() throws Exception {
		// The served folder holds a.vcf, b.vcf and c.vcf, one card each, until the test deletes
		// them.
		files = LoopbackServer.openDir("p11fail");
		for (String name : new String[] { "a", "b", "c" })
			LoopbackServer.write(new File(files, name + ".vcf"), ConfigFixture.card(name, "Person " + name));
		apache = ConfigFixture.apache(files);
	}

	@AfterClass
	public static void stopServer() {
		// Stays null when the setup failed before the server was created.
		if (apache != null)
			apache.close();
	}

	/** Makes every configuration due (last sync two hours ago) and runs the queued alarm; returns the new issue notifications. */
	static List<Notification> alarmRunIssues() throws Exception {
		for (DBAppWebContactEntry config : ConfigFixture.stored()) {
			config.setLastSyncDateTime(new Date(System.currentTimeMillis() - 2 * 3600 * 1000));
			// Written back to the database so the alarm run reads the older date.
			DBAppAccessLayer.UpdateOrInsert(config);
		}
		NotificationManager nm = (NotificationManager) AutoSyncHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared first, so notifications from earlier runs are not counted again.
		nm.cancelAll();
		AutoSyncHost.run(AutoSyncHost.fireQueuedAlarm());
		List<Notification> issues = new ArrayList<Notification>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (ENotificationChannels.of(ENotficatonTypes.Issues).getChannelID().equals(n.getChannelId()))
				issues.add(n);
		return issues;
	}

	static Activity open(Notification n) throws Exception {
		// Starts the screen from the intent saved in the notification's pending intent, the screen
		// a tap would open.
		return AppHost.start(shadowOf(n.contentIntent).getSavedIntent()).get();
	}

	@Test
	public void newFailureNotifiesAndNotificationOpensTheList() throws Exception {
		AutoSyncHost.pref("UserAutoSync", true);
		AppHost.launchMain();
		AutoSyncHost.run(AutoSyncHost.startedService());
		String base = "http://127.0.0.1:" + apache.port + "/";
		for (String name : new String[] { "a", "b", "c" })
			ConfigFixture.store("Book " + name, base + name + ".vcf");
		// With all three files present, no issue is raised.
		assertEquals(0, alarmRunIssues().size());

		// one configuration fails: its own notification, which opens its sync history
		new File(files, "a.vcf").delete();
		List<Notification> issues = alarmRunIssues();
		// Only Book a, the one new failure, is reported.
		assertEquals(1, issues.size());
		assertEquals("Sync of Book a failed.", issues.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Activity history = open(issues.get(0));
		assertTrue(history instanceof ActivityCompleConfigShowSyncStateList);
		assertTrue(Screen.dump(history), Screen.dump(history).contains("a.vcf failed with HTTP 404"));

		// two more fail at once with condensed warnings on: one notification naming both, which opens the configuration list
		AutoSyncHost.pref("AutoSyncWarningCondenced", true);
		new File(files, "b.vcf").delete();
		new File(files, "c.vcf").delete();
		issues = alarmRunIssues();
		assertEquals(1, issues.size());
		assertEquals("2 configurations failed: Book b, Book c", issues.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Activity list = open(issues.get(0));
		assertTrue(list instanceof ActivityDisplayWebContactsList);
		assertTrue(Screen.dump(list), Screen.dump(list).contains("Book b"));
	}
}
