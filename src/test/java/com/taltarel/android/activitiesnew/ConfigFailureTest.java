/*
 * Stores a working configuration next to one that points at a loopback port with no server, syncs
 * all, and follows the failure through the screens. The start list must show a banner counting one
 * failure and a failed state under the Book Down row. That row is synced again from planned syncs,
 * and its sync history must then show two failed runs with the connect error. Finally its test
 * must report the refused connection. Screen contents are compared as the "TextView <text>" lines
 * Screen.lines returns, so positions in that list matter.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.talbenia.testsupport.LoopbackServer;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** A configuration whose server is down, next to one that works: its failure in the lists, in its sync history and in its test. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {
	/**
	 * A class rule that serves a single card for Book One.
	 */
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles(
			"one.vcf", ConfigFixture.card("o1", "Olga One"));

	@Test
	public void aServerThatIsDownShowsItsFailureInTheListsAndTheSyncStates() throws Exception {
		ActivityController<? extends Activity> start = AppHost.launch();
		Activity main = start.get();
		for (Dialog d : Screen.openDialogs()) d.dismiss();
		ConfigFixture.store("Book One", http.url("one.vcf"));
		ConfigFixture.store("Book Down", "http://127.0.0.1:" + LoopbackServer.freePort() + "/down.vcf");
		AppEventRecorder events = new AppEventRecorder();
		Screen.button(main.getWindow().getDecorView(), "Sync all").performClick();
		// Sync all covers both configurations. The wait is for the overall Finish, after which
		// only Book One has statistics to show.
		assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 20000));
		ConfigFixture.answerDialog("OK"); // statistics of Book One

		// the start list: a failure banner and the failed row
		Screen.button(main.getWindow().getDecorView(), "Configurations").performClick();
		ActivityController<? extends Activity> listMain = ConfigFixture.open(start);
		List<String> shown = Screen.lines(listMain.get().getWindow().getDecorView());
		// The banner text is formatted with the failure count 1, since only Book Down failed.
		assertTrue(shown.toString(), shown.contains("TextView " + main.getString(R.string.WebiCalListMainFailed, 1)));
		// The line three after the Book Down name must be its failed last-sync state, which
		// depends on the order of the row's views.
		assertEquals(shown.toString(), "TextView " + main.getString(R.string.LastSyncFailed), shown.get(shown.indexOf("TextView Book Down") + 3));
		// Returns to the main screen so the next button is clicked there.
		ConfigFixture.back(listMain, start);

		// planned syncs > show configurations: sync it once more from its row, then its sync history
		Screen.button(main.getWindow().getDecorView(), "Add planned sync").performClick();
		ActivityController<? extends Activity> entry = ConfigFixture.open(start);
		Screen.button(entry.get().getWindow().getDecorView(), "Show configurations").performClick();
		ActivityController<? extends Activity> configs = ConfigFixture.open(entry);
		// Row 1 is Book Down, the second configuration stored; its row already shows the failure
		// from the first sync.
		ListView rows = (ListView) configs.get().findViewById(android.R.id.list);
		assertTrue(Screen.lines(ConfigFixture.row(rows, 1)).contains("TextView " + main.getString(R.string.LastSyncFailed)));
		ConfigFixture.row(rows, 1).findViewById(R.id.expandWebiCalConfigButton).performClick();
		// Cleared before this row's own sync so that the awaited Finish comes from this second
		// run.
		events.clear();
		Screen.button(ConfigFixture.row(rows, 1), main.getString(R.string.ConfigurationOverviewOptionsSync)).performClick();
		assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 20000));
		ConfigFixture.row(rows, 1).findViewById(R.id.expandWebiCalConfigButton).performClick();
		Screen.button(ConfigFixture.row(rows, 1), main.getString(R.string.ConfigurationOverviewOptionsSyncState)).performClick();
		Activity states = ConfigFixture.open(configs).get();
		List<String> runs = Screen.lines(states.getWindow().getDecorView());
		// The history must hold two failed runs, one from sync all and one from the row sync. Its
		// fourth line must carry the FindServer connect error.
		assertEquals(runs.toString(), 2, Collections.frequency(runs, "TextView " + main.getString(R.string.LastSyncFailed)));
		assertTrue(runs.toString(), runs.get(3).contains("FindServer: Connect to 127.0.0.1"));

		// its test reports the failed step
		Screen.button(states.getWindow().getDecorView(), "Test").performClick();
		// Polls up to 20000 ms for the test report header; the report must then name the refused
		// connection.
		ConfigFixture.until(() -> ConfigFixture.dialogText().contains(main.getString(R.string.TestResultHeader)), 20000);
		assertTrue(ConfigFixture.dialogText(), ConfigFixture.dialogText().contains("Connection refused"));
	}
}
