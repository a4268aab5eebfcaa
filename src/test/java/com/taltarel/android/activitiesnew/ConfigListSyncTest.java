/*
 * Drives the app under Robolectric with two download configurations that point at files served by
 * the class-level HTTP rule. It opens the configuration list from the main screen, syncs one row
 * on its own, then syncs all of them from the main screen. An AppEventRecorder collects state
 * events, and importsDone compares its ImportAllData start and finish counts, so the test waits
 * until every import has ended before checking stored contacts. The statistics dialogs must be
 * answered in order: the single-sync one before going back, then the sync-all one, whose details
 * button opens the tab screen listing new contacts.
 */
package com.taltarel.android.activitiesnew;

import static com.taltarel.android.testsupport.ConfigFixture.contactsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TabHost;

import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** Two stored download configurations on a loopback HTTP server: the start list, sync one there, sync all from the main screen, statistics. */
@RunWith(RobolectricTestRunner.class)
public class ConfigListSyncTest {
	/**
	 * Served for the whole class, so both configurations point at the same running server; one.vcf
	 * holds two cards and two.vcf one, which gives the expected counts of 2 and 1 below.
	 */
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles(
			"one.vcf", ConfigFixture.card("o1", "Olga One") + ConfigFixture.card("o2", "Otto One"),
			"two.vcf", ConfigFixture.card("t1", "Tina Two"));

	@Test
	public void listShowsBothSyncOneBringsItsContactsSyncAllBothWithStatistics() throws Exception {
		ActivityController<? extends Activity> start = AppHost.launch();
		Activity main = start.get();
		// Dialogs already open after launch are dismissed, so the later button lookups and dialog
		// answers only meet the dialogs the steps themselves open.
		for (Dialog d : Screen.openDialogs()) d.dismiss();
		ConfigFixture.store("Book One", http.url("one.vcf"));
		DBAppWebContactEntry two = ConfigFixture.store("Book Two", http.url("two.vcf"));
		two.setSyncDirection(ESyncDirection.OneWayServerToClientOptimized); // its statistics can keep each new contact
		// The entry is written back so the list screen and the sync read the changed direction.
		DBAppAccessLayer.UpdateOrInsert(two);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("CollectEnhancedSyncStatistics", true).commit(); // the setting "detailed statistics"
		Screen.button(main.getWindow().getDecorView(), "Configurations").performClick();
		ActivityController<? extends Activity> listScreen = ConfigFixture.open(start);
		Activity list = listScreen.get();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		assertTrue(Screen.dump(list), Screen.lines(ConfigFixture.row(rows, 0)).contains("TextView Book One"));
		assertTrue(Screen.dump(list), Screen.lines(ConfigFixture.row(rows, 1)).contains("TextView Book Two"));

		// Created before the click, so the import events of this single sync are recorded and
		// importsDone can see at least one start.
		AppEventRecorder events = new AppEventRecorder();
		ConfigFixture.row(rows, 0).findViewById(R.id.individualDataSourceButtonSync).performClick();
		ConfigFixture.answerDialog(list.getString(R.string.ManualQuickSyncOptionContinue)); // the unintended-sync warning
		// Waiting on the contact count alone could pass while an import is still running; both
		// conditions must hold, within 20 seconds.
		ConfigFixture.until(() -> contactsOf("Book One").size() == 2 && importsDone(events), 20000);
		assertEquals(Arrays.asList("Olga One", "Otto One"), contactsOf("Book One"));
		// Syncing one row leaves the other configuration untouched, and its row still shows that
		// it has never synced.
		assertTrue(contactsOf("Book Two").isEmpty());
		assertTrue(Screen.lines(ConfigFixture.row(rows, 0)).contains("TextView " + list.getString(R.string.LastSyncWentWell)));
		assertTrue(Screen.lines(ConfigFixture.row(rows, 1)).contains("TextView " + list.getString(R.string.LastSyncDidNotYetOccur)));

		ConfigFixture.answerDialog("OK"); // the statistics of that sync
		// back on the main screen: sync all
		ConfigFixture.back(listScreen, start);
		// Drops the events of the first sync, so the later importsDone count covers only the
		// sync-all run.
		events.clear();
		Screen.button(main.getWindow().getDecorView(), "Sync all").performClick();
		// Waits for the end of the whole all-configurations run before the statistics dialog is
		// read.
		assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 20000));
		String statistics = ConfigFixture.dialogText();
		// Each configuration gets its own statistics title: Book One under the one-way title and
		// Book Two, whose direction was changed, under the server-to-client title.
		assertTrue(statistics, statistics.contains(main.getString(R.string.StatisticsTitleOneWaySync, "Book One")));
		assertTrue(statistics, statistics.contains(main.getString(R.string.StatisticsTitleServerToClient, "Book Two")));
		// the details name each new contact of Book Two
		ConfigFixture.answerDialog(main.getString(R.string.DialogStatisticsWithDetailsDisplayButton));
		Activity details = ConfigFixture.startedFromApp(DetailedStatisticsTabHolder.class).get();
		// The tab shown first holds the contacts new on the device: its first row names the
		// configuration and the next row its new contact.
		ListView newOnDevice = (ListView) ((TabHost) details.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.statistics_list);
		assertEquals(Arrays.asList("TextView Book Two"), Screen.lines(ConfigFixture.row(newOnDevice, 0)));
		assertEquals(Arrays.asList("TextView Tina Two"), Screen.lines(ConfigFixture.row(newOnDevice, 1)));
		// The details can be on screen before the import has finished, so the contact checks wait
		// again.
		ConfigFixture.until(() -> contactsOf("Book Two").size() == 1 && importsDone(events), 20000);
		assertEquals(Arrays.asList("Olga One", "Otto One"), contactsOf("Book One"));
		assertEquals(Arrays.asList("Tina Two"), contactsOf("Book Two"));
	}

	/** Each screen listening for the end of a sync starts an import: all of them have ended. */
	private static boolean importsDone(AppEventRecorder events) {
		// Example: recorded events start, start, finish give 2 against 1, still false; an empty
		// recording gives 0 and stays false, so a wait cannot pass before any import has started.
		int started = Collections.frequency(events.events(), "ImportAllData:Start");
		return started > 0 && started == Collections.frequency(events.events(), "ImportAllData:Finish");
	}
}
