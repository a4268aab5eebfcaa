/*
 * Tests the trial gate on Sync all, using one stored configuration that is switched off so the
 * sync-all action runs without the network. An AppEventRecorder created before the clicks collects
 * application state events as strings such as HandleAllConfigs:Start. The first click must produce
 * that Start. A first-use date 15 days back is then stored, and a second click must finish without
 * the Start and show the test-period-over dialog.
 */
package com.taltarel.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.draritra.DatabaseId;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The trial gate of the user actions (BaseUserAction's licence check), reached by the main screen's "Sync all". */
@RunWith(RobolectricTestRunner.class)
public class TrialGateTest {
	@Test
	public void syncAllRunsWithinTheTrialAndIsRefusedAfter14Days() throws Exception {
		Activity main = AppHost.launch().get();
		// Closes what the launch opened, such as the first-start hint, so the later dialog lookup
		// finds only the refusal.
		for (Dialog d : Screen.openDialogs())
			d.dismiss();
		// a configured but switched-off planned sync: sync all runs its user action without any network
		DBAppWebContactEntry config = new DBAppWebContactEntry(DatabaseId.undefined());
		config.setName("switched off");
		config.setConnectionType(ESyncMode.CardDAV);
		config.setURL("https://127.0.0.1:1/addressbook/");
		config.setActive(EComplexConfigActive.NotActive);
		DBAppAccessLayer.UpdateOrInsert(config);
		// Created before the first click so it sees every event the clicks cause.
		AppEventRecorder events = new AppEventRecorder();
		Button syncAll = Screen.button(main.findViewById(android.R.id.content), "Sync all");

		syncAll.performClick();
		// Both runs wait up to 10000 ms for the Finish of HandleAllConfigs. A refused run is
		// therefore told apart only by its missing Start event.
		assertTrue(events.events().toString(), events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 10000));
		assertTrue("fresh install passes: " + events.events(), events.events().contains("HandleAllConfigs:Start"));

		// first use 15 days back, stored where the app keeps it
		new ValueStorageHelper(main, "TestVersionLicensing").setDate("firstUseDateConfigValue", new Date(System.currentTimeMillis() - 15L * 24 * 3600 * 1000));
		// Drops the first run's events so the Start check below sees only the second click.
		events.clear();
		syncAll.performClick();
		assertTrue(events.events().toString(), events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 10000));
		assertFalse("trial over is refused: " + events.events(), events.events().contains("HandleAllConfigs:Start"));
		Dialog buy = Screen.dialogWith(main.getString(R.string.TestReleaseTestPeriodIsOverDialogText));
		// The Yes button is looked up in the dialog's window but not clicked, so no further screen
		// is started.
		Screen.button(buy.getWindow().getDecorView(), "Yes"); // the buy button, beside No
	}
}
