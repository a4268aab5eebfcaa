/*
 * Tests the per-row actions in the configuration list, using two vCard files from the
 * ConfigFixture.HttpFiles rule, whose url gives each file's address. Two configurations are
 * stored, and the list is reached from the main screen through the planned-sync entry screen. The
 * first row is then tested, synced, asked for its statistics, duplicated and deleted, in that
 * order, because each step relies on the stored state the one before left behind. The action
 * helper opens a row's options and clicks one by its label. The accounts helper maps the stored
 * configurations to their sync account names, so the address books left after delete and cleanup
 * can be compared.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The actions of a configuration in planned syncs > show configurations (ActivityComplexConfigsList). */
@RunWith(RobolectricTestRunner.class)
public class ConfigActionsTest {
	/**
	 * A class rule, so the files are served for every test of the class; one.vcf holds two cards
	 * and two.vcf holds one.
	 */
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles(
			"one.vcf", ConfigFixture.card("o1", "Olga One") + ConfigFixture.card("o2", "Otto One"),
			"two.vcf", ConfigFixture.card("t1", "Tina Two"));

	/**
	 * Clicks the row's expand button, then the button in the same row whose label is the given
	 * string resource. It then idles so the action's dialog or screen is in place.
	 */
	private static void action(ListView rows, int row, int text) {
		ConfigFixture.row(rows, row).findViewById(R.id.expandWebiCalConfigButton).performClick();
		Screen.button(ConfigFixture.row(rows, row), rows.getContext().getString(text)).performClick();
		ConfigFixture.idle();
	}

	@Test
	public void testSyncStatisticsDuplicateDeleteAndRemoveThoseWithoutAddressBook() throws Exception {
		ActivityController<? extends Activity> start = AppHost.launch();
		Activity main = start.get();
		// Closes the launch dialogs so the later dialog checks meet only what the actions open.
		for (Dialog d : Screen.openDialogs()) d.dismiss();
		// Stored in this order, so Book One is row 0 and stored().get(0), the target of every
		// action below.
		ConfigFixture.store("Book One", http.url("one.vcf"));
		ConfigFixture.store("Book Two", http.url("two.vcf"));
		Screen.button(main.getWindow().getDecorView(), "Add planned sync").performClick();
		ActivityController<? extends Activity> entry = ConfigFixture.open(start);
		Screen.button(entry.get().getWindow().getDecorView(), "Show configurations").performClick();
		ActivityController<? extends Activity> configs = ConfigFixture.open(entry);
		ListView rows = (ListView) configs.get().findViewById(android.R.id.list);

		// Verify runs Book One's test. The report must mention the log-in and contacts steps and
		// must contain no failed state.
		action(rows, 0, R.string.ConfigurationOverviewOptionsVerify);
		ConfigFixture.until(() -> ConfigFixture.dialogText().contains(main.getString(R.string.TestResultHeader)), 20000);
		String report = ConfigFixture.dialogText();
		assertTrue(report, report.contains("Log in") && report.contains("Test data contains contacts"));
		assertFalse(report, report.contains(main.getString(R.string.TestResultStateFailed)));
		ConfigFixture.answerDialog("OK");

		// Created before the sync click so that the sync's Finish event is recorded.
		AppEventRecorder events = new AppEventRecorder();
		action(rows, 0, R.string.ConfigurationOverviewOptionsSync);
		assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 20000));
		ConfigFixture.answerDialog("OK"); // the statistics shown after the sync
		// The statistics option of the same row must show the one-way sync title formatted with
		// Book One.
		action(rows, 0, R.string.StatisticsDetails);
		assertTrue(ConfigFixture.dialogText(), ConfigFixture.dialogText().contains(main.getString(R.string.StatisticsTitleOneWaySync, "Book One")));
		ConfigFixture.answerDialog("OK");

		// duplicate: the editor opens with the copy, saving it stores a second, equal configuration with its own address book
		action(rows, 0, R.string.ConfigurationOverviewOptionsDuplicate);
		ActivityController<? extends Activity> editor = ConfigFixture.open(configs);
		Screen.button(editor.get().getWindow().getDecorView(), "Save").performClick();
		// Saving the copy adds a third configuration; Book One and Book Two come first, so the
		// copy is at index 2.
		ConfigFixture.until(() -> ConfigFixture.stored().size() == 3, 20000);
		DBAppWebContactEntry original = ConfigFixture.stored().get(0), copy = ConfigFixture.stored().get(2);
		// Name, URL, connection type, sync direction and active state must match, while the sync
		// account name must differ, so the copy has its own address book.
		assertEquals(Arrays.asList(original.getConfigName(), original.getURL(), original.getConnectionType(), original.getSyncDirection(), original.getActive()),
				Arrays.asList(copy.getConfigName(), copy.getURL(), copy.getConnectionType(), copy.getSyncDirection(), copy.getActive()));
		assertNotEquals(original.getAndroidSyncAccountName(), copy.getAndroidSyncAccountName());
		ConfigFixture.back(editor, configs);

		// delete removes only the chosen one, with the contacts it brought
		action(rows, 0, R.string.ConfigurationOverviewOptionsDelete);
		// Cleared after choosing delete and before answering Yes, so the awaited
		// StartDeleteOfWebContact Finish belongs to this delete.
		events.clear();
		ConfigFixture.answerDialog("Yes");
		ConfigFixture.until(() -> events.events().contains("StartDeleteOfWebContact:Finish"), 20000);
		ConfigFixture.idle();
		// The remaining account names, in stored order, must be Book Two and then the copy, and
		// looking up Book One's contacts must return nothing.
		assertEquals(Arrays.asList("Book Two", copy.getAndroidSyncAccountName()), accounts());
		assertTrue(ConfigFixture.contactsOf("Book One").isEmpty());

		// the address book of Book Two is gone: only that configuration is removed
		AccountManager.get(main).removeAccountExplicitly(new Account("Book Two", AccountValues.SyncAccountType));
		// After the account removal above, the cleanup must find Book Two without an address book
		// and delete only that configuration once Yes is answered.
		Screen.button(configs.get().getWindow().getDecorView(), "Remove configurations without address book").performClick();
		ConfigFixture.answerDialog("Yes");
		ConfigFixture.until(() -> ConfigFixture.stored().size() == 1 && rows.getAdapter().getCount() == 1, 20000); // the list shows what is left
		// Only the copy's account name is left in the store.
		assertEquals(Arrays.asList(copy.getAndroidSyncAccountName()), accounts());
	}

	/**
	 * Account names of all stored configurations, in the order stored() returns them.
	 */
	private static List<String> accounts() {
		List<String> names = new ArrayList<String>();
		for (DBAppWebContactEntry config : ConfigFixture.stored())
			names.add(config.getAndroidSyncAccountName());
		return names;
	}
}
