/*
 * Gives tests stored download configurations and the steps to move between the app's screens.
 * Configurations are written straight into the app database together with a matching sync account,
 * and are read back from there. Their contacts are read from the contacts provider by account
 * name. The screen helpers open the activity another one started, go back, idle or poll the main
 * looper and answer dialogs, pausing and resuming the controllers in the order given in each
 * helper.
 */
package com.taltarel.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.draritra.DatabaseId;
import com.talbenia.testsupport.LoopbackServer;
import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stored sync configurations on a plain HTTP file server (Debian's apache2 on loopback), and moving between the screens. */
public final class ConfigFixture {
	private ConfigFixture() {
	}

	/** apache2 serving the folder files without login (FileServers.apache). */
	public static LoopbackServer apache(File files) throws Exception {
		return FileServers.apache(files, "user", "password");
	}

	/** A class rule: apache2 on loopback serving the given files (name, content, name, content ...). */
	public static final class HttpFiles extends ExternalResource {
		private final String[] files;
		private LoopbackServer apache;

		/**
		 * Arguments come in pairs of name and content; an odd count makes before fail on the
		 * missing content.
		 */
		public HttpFiles(String... nameAndContent) {
			files = nameAndContent;
		}

		@Override
		protected void before() throws Throwable {
			File dir = LoopbackServer.openDir("httpfiles");
			// For example ("a.vcf", card1, "b.vcf", card2) writes two files into the folder.
			for (int i = 0; i < files.length; i += 2)
				LoopbackServer.write(new File(dir, files[i]), files[i + 1]);
			// Kept so that after can close it; after skips the close when before failed ahead of
			// this line.
			apache = apache(dir);
		}

		@Override
		protected void after() {
			if (apache != null)
				apache.close();
		}

		public String url(String name) {
			// Valid only once before has run, since the port comes from the started server.
			return "http://127.0.0.1:" + apache.port + "/" + name;
		}
	}

	public static String card(String uid, String name) {
		// The name goes into both FN and the family part of N; card("u1", "Dora") gives FN:Dora
		// and N:Dora;;;;.
		return "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:" + uid + "\r\nFN:" + name + "\r\nN:" + name + ";;;;\r\nEND:VCARD\r\n";
	}

	/** A download (server to device) configuration with its own sync account, stored in the app database as the configuration screens do. */
	public static DBAppWebContactEntry store(String name, String url) {
		// the system's account creation (the app's authenticator answers it on a device)
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, AccountValues.SyncAccountType));
		// DatabaseId.undefined marks a new row; UpdateOrInsert inserts it and returns the id,
		// which is set back on the entry so that later updates hit the same row.
		DBAppWebContactEntry config = new DBAppWebContactEntry(DatabaseId.undefined());
		config.setName(name);
		config.setConnectionType(ESyncMode.HTTP);
		config.setURL(url);
		config.setSyncDirection(ESyncDirection.OneWayServerToClient);
		config.setActive(EComplexConfigActive.Active);
		// The sync account name equals the configuration name and the account added above.
		config.setAndroidSyncAccountName(name);
		config.setDBID(DBAppAccessLayer.UpdateOrInsert(config));
		return config;
	}

	public static List<DBAppWebContactEntry> stored() {
		return new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
	}

	public static DBAppWebContactEntry stored(String name) {
		for (DBAppWebContactEntry config : stored())
			if (name.equals(config.getConfigName()))
				return config;
		return null;
	}

	/** Display names of the contacts stored in the sync account. */
	public static List<String> contactsOf(String account) {
		List<String> names = new ArrayList<String>();
		// Only structured-name rows of that account that are not marked deleted, sorted by display
		// name, giving one name per such row.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[]{ContactsContract.Data.DISPLAY_NAME}, "mimetype=? AND account_name=? AND deleted=0",
				new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, account}, ContactsContract.Data.DISPLAY_NAME);
		while (c.moveToNext())
			names.add(c.getString(0));
		// Closed after reading so the provider's cursor is released.
		c.close();
		return names;
	}

	/** Goes to the activity the given one started last, as Android does: the given one is paused and stopped. */
	public static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from) throws Exception {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("nothing started from " + from.get());
		// The source is paused and stopped before the new screen is built.
		from.pause().stop();
		return AppHost.start(intent);
	}

	/** The screen of this type the app started from its application context (not from an activity), run through create/start/resume. */
	public static ActivityController<? extends Activity> startedFromApp(Class<? extends Activity> type) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Reads only the application's recorded starts; a start of another type is dropped and
			// polling goes on.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && type.getName().equals(intent.getComponent().getClassName()))
				return AppHost.start(intent);
			// The clock moves 100 ms only when no start was pending.
			if (intent == null)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		throw new AssertionError(type.getName() + " not started");
	}

	/** Back from top to the activity below it. */
	public static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
		// Finish first, then the lifecycle: top pauses, the screen below restarts and resumes, and
		// only after that is top stopped and destroyed.
		top.get().finish();
		top.pause();
		below.restart().resume();
		top.stop().destroy();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until done holds (worker threads of the user actions make it true). */
	public static void until(Callable<Boolean> done, long timeoutMs) throws Exception {
		for (long end = System.currentTimeMillis() + timeoutMs; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the app delays some dialog actions by 500 ms
		}
	}

	/** The list's row view, laid out as on a screen. */
	public static View row(ListView list, int index) {
		// An exact 1000 by 8000 pixel measure and layout makes the list create its child views,
		// without which getChildAt returns null; the index counts from the first child laid out.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 8000);
		return list.getChildAt(index);
	}

	/** The texts of the newest open dialog. */
	public static String dialogText() {
		List<Dialog> open = Screen.openDialogs();
		// An empty string when no dialog is open; the last entry of Screen.openDialogs counts as
		// the newest.
		return open.isEmpty() ? "" : Screen.lines(open.get(open.size() - 1).getWindow().getDecorView()).toString();
	}

	/** Clicks the button with this text in the newest open dialog that has one. */
	public static void answerDialog(String button) {
		idle();
		List<Dialog> open = Screen.openDialogs();
		// Searches from the newest dialog backwards and, within each dialog, takes the first
		// button whose text matches exactly.
		for (int i = open.size() - 1; i >= 0; i--)
			for (Button b : Screen.buttons(open.get(i).getWindow().getDecorView()))
				if (button.equals(b.getText().toString())) {
					b.performClick();
					// Idles after the click, so the dialog's click handling has run by the time
					// this returns.
					idle();
					return;
				}
		throw new AssertionError("no dialog button " + button + " in " + dialogText());
	}
}
