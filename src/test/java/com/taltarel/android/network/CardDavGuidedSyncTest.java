/*
 * Walks the guided CardDAV setup through the real screens against a local radicale server with two
 * collections, one of them holding three cards, and then syncs. A wrong password must keep the
 * user on the configuration screen with a failure dialog, while the right one opens the address
 * book list, where Work is deselected before finishing. The test then checks the stored
 * configuration and sync account, switches the direction to two-way on the edit screen, and syncs
 * three times: a first pull, then renames on both sides, then deletes on both sides. Server,
 * database and screens are shared by all steps, so their order matters. vendorDetails is reused by
 * the OAuth test.
 */
package com.taltarel.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;
import android.widget.Spinner;

import com.taltarel.android.activitiesnew.ActivityComplexConfigEntryPoint;
import com.taltarel.android.activitiesnew.ActivityGuidedCardDAVAddressbookList;
import com.taltarel.android.activitiesnew.ActivityGuidedCardDAVConfiguration;
import com.taltarel.android.activitiesnew.ActivityNormalMain;
import com.taltarel.android.activitiesnew.ActivityQueryAdditonalConfigurationAspects;
import com.taltarel.android.activitiesnew.ActivityVendorList;
import com.taltarel.android.activitiesnew.ActivityWebContactProfessionalConfig;
import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.BackStack;
import com.taltarel.android.testsupport.Radicale;
import com.taltarel.android.testsupport.Screen;
import com.taltarel.helper.WebContactHelper;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.impl.BaseActivityComplexConfig;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Guided CardDAV setup by vendor from the main screen against radicale (two address books, three cards): a wrong password
 * stops at the connection test, the right one leads to the address books; then syncs bring cards in and changes across
 * both ways. One test: the app keeps its database in statics, so each test class is one app process.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDavGuidedSyncTest {
	/**
	 * Started once before the test and closed after the class.
	 */
	private static Radicale radicale;

	@BeforeClass
	public static void startRadicale() throws Exception {
		// Two collections, each given as id=display name.
		radicale = Radicale.start("friends=Friends", "work=Work");
		radicale.putCard("friends", "ann", "Ann Arbor");
		radicale.putCard("friends", "bob", "Bob Baker");
		radicale.putCard("friends", "cid", "Cid Cole");
	}

	@AfterClass
	public static void stopRadicale() {
		// Stays null if start threw, so closing is skipped in that case.
		if (radicale != null)
			radicale.close();
	}

	@Test
	public void guidedSetupWrongThenRightPasswordThenSyncBothWays() throws Exception {
		BackStack app = new BackStack();
		app.launch();
		Activity guided = guidedConfiguration(app);

		// a wrong password stops at the connection test with the app's message
		Screen.type(guided, R.id.etPassword, "wrong");
		Screen.button(guided.findViewById(android.R.id.content), "Continue").performClick();
		// The dialog text is two app strings joined, and it is matched in full.
		String loginFailed = guided.getString(R.string.TestResultLogin) + guided.getString(R.string.TestResultStateFailed);
		app.await(() -> Screen.dialogWith(loginFailed) != null);
		// No next activity was started, so the flow stopped at the connection test.
		assertEquals(null, shadowOf(guided).getNextStartedActivity());
		// Dismissed before retrying, so later dialog lookups do not find it again.
		Screen.dialogWith(loginFailed).dismiss();

		Screen.type(guided, R.id.etPassword, Radicale.PASSWORD);
		Screen.button(guided.findViewById(android.R.id.content), "Continue").performClick();
		ListActivity books = (ListActivity) app.next(ActivityGuidedCardDAVAddressbookList.class);
		// The list fills asynchronously; the test waits until both collections are shown.
		app.await(() -> books.getListAdapter() != null && books.getListAdapter().getCount() == 2);
		Screen.clickRow(books, "Work"); // all are picked at first: the user unpicks Work
		Screen.button(books.findViewById(android.R.id.content), "Continue").performClick();
		String finished = books.getString(R.string.GuidedConfigFinishedHint);
		app.await(() -> Screen.dialogWith(finished) != null);
		Screen.button(Screen.dialogWith(finished).getWindow().getDecorView(), "OK").performClick();
		Activity main = app.next(ActivityNormalMain.class);

		// With Work deselected, exactly one configuration is stored, and it points at the friends
		// collection.
		DBAppWebContactEntry config = WebContactHelper.getAllWebContacts().get(0);
		assertEquals(1, WebContactHelper.getAllWebContacts().size());
		assertEquals("https://127.0.0.1:" + radicale.port + "/alice/friends/", config.getURL());
		// Its sync account name is that of the only account of the app's sync type.
		assertEquals(config.getAndroidSyncAccountName(),
				AccountManager.get(main).getAccountsByType(AccountValues.SyncAccountType)[0].name);

		// The first sync pulls all three server cards into the configuration's account.
		syncAll(main);
		assertEquals(Arrays.asList("Ann Arbor", "Bob Baker", "Cid Cole"), names(config.getAndroidSyncAccountName()));

		// Opens the edit screen for the stored configuration, as the configuration list would.
		Activity edit = app.start(BaseActivityComplexConfig.CreateIntent(main, config, ActivityWebContactProfessionalConfig.class));
		select(edit, R.id.syncDirectionSpinner, ESyncDirection.TwoWay);
		Screen.button(edit.findViewById(android.R.id.content), "Save").performClick();
		// Saving returns to the main screen; the test waits for that before reading the saved
		// direction.
		app.await(() -> app.top() == main);
		assertEquals(ESyncDirection.TwoWay, WebContactHelper.getAllWebContacts().get(0).getSyncDirection());

		// Putting a card under an existing id replaces it, which renames it on the server.
		radicale.putCard("friends", "ann", "Ann Abbot");
		rename(config.getAndroidSyncAccountName(), "Bob Baker", "Bob", "Brown");
		syncAll(main);
		assertEquals(Arrays.asList("Ann Abbot", "Bob Brown", "Cid Cole"), names(config.getAndroidSyncAccountName()));
		// The device-side rename reaches the server, which shows that the two-way setting took
		// effect.
		assertTrue(radicale.cards("friends"), radicale.cards("friends").contains("FN:Bob Brown"));

		radicale.deleteCard("friends", "cid");
		// names() keeps only deleted=0 rows. The server check after the sync shows whether the
		// device delete travelled to the server.
		resolver().delete(ContactsContract.RawContacts.CONTENT_URI, "display_name = ?", new String[] { "Bob Brown" }); // the user deletes Bob
		syncAll(main);
		assertEquals(Arrays.asList("Ann Abbot"), names(config.getAndroidSyncAccountName()));
		assertFalse(radicale.cards("friends").contains("Bob"));
	}

	/** Main screen ▸ planned syncs ▸ assisted setup (CardDAV) ▸ vendor "Radical" ▸ server, port and user ▸ the guided configuration. */
	private static Activity guidedConfiguration(BackStack app) throws Exception {
		// The next screen's server URL is built from the host, port and user typed here, as the
		// assertion checks.
		Activity details = vendorDetails(app, "Radical");
		Screen.type(details, R.id.etServerDomainOrIP, radicale.host());
		Screen.type(details, R.id.etServerPort, Integer.toString(radicale.port));
		Screen.type(details, R.id.etUsername, Radicale.USER);
		Screen.button(details.findViewById(android.R.id.content), "Continue").performClick();
		Activity guided = app.next(ActivityGuidedCardDAVConfiguration.class);
		// The URL is built from the typed host, port and user.
		assertEquals("https://127.0.0.1:" + radicale.port + "/alice/", ((EditText) guided.findViewById(R.id.etServerURL)).getText().toString());
		return guided;
	}

	/** Main screen ▸ planned syncs ▸ assisted setup (CardDAV is the first way offered) ▸ the vendor ▸ its details screen. */
	static Activity vendorDetails(BackStack app, String vendor) throws Exception {
		// The "Planned syncs" button is looked up on the current top activity, which is the main
		// screen when this is called.
		Screen.button(app.top().findViewById(android.R.id.content), "Planned syncs").performClick();
		Activity entry = app.next(ActivityComplexConfigEntryPoint.class);
		Screen.button(entry.findViewById(android.R.id.content), "Assisted setup").performClick();
		Screen.clickRow((ListActivity) app.next(ActivityVendorList.class), vendor);
		return app.next(ActivityQueryAdditonalConfigurationAspects.class);
	}

	private static void syncAll(Activity main) throws Exception {
		AppEventRecorder events = new AppEventRecorder();
		Screen.button(main.findViewById(android.R.id.content), "Sync all").performClick();
		// Waits until the global HandleAllConfigs state reports Finish, meaning every
		// configuration has been handled.
		assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 60000));
	}

	private static void select(Activity a, int id, Object item) {
		Spinner spinner = (Spinner) a.findViewById(id);
		// Selects the position whose item equals the wanted value. If none matches, the selection
		// stays as it was and the assertion fails.
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
		assertEquals(item, spinner.getSelectedItem());
	}

	/** Display names of the contacts in the account (address book) on the device. */
	private static List<String> names(String account) {
		List<String> names = new ArrayList<String>();
		try (Cursor c = resolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY }, "account_name = ? AND deleted = 0", new String[] { account }, null)) {
			while (c.moveToNext())
				names.add(c.getString(0));
		}
		Collections.sort(names);
		return names;
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** The user edits a contact's name in the device's contacts app. */
	private static void rename(String account, String from, String given, String family) {
		ContentResolver resolver = resolver();
		long id;
		// Finds the raw contact id by account and current display name; the assertion fails if
		// there is no such contact.
		try (Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] { ContactsContract.RawContacts._ID },
				"account_name = ? AND display_name = ? AND deleted = 0", new String[] { account, from }, null)) {
			assertTrue(c.moveToFirst());
			id = c.getLong(0);
		}
		ContentValues name = new ContentValues();
		// The full display name and its parts are written together into the structured-name row.
		name.put(StructuredName.DISPLAY_NAME, given + " " + family);
		name.put(StructuredName.GIVEN_NAME, given);
		name.put(StructuredName.FAMILY_NAME, family);
		// Exactly one structured-name row must be updated.
		assertEquals(1, resolver.update(ContactsContract.Data.CONTENT_URI, name, "raw_contact_id = ? AND mimetype = ?",
				new String[] { Long.toString(id), StructuredName.CONTENT_ITEM_TYPE }));
	}
}
