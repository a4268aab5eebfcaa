/*
 * Starts file servers on loopback (FTP, HTTP with a logged-in WebDAV part, SFTP) that each serve
 * the same two-card address book. It then walks the app's screens to add a sync configuration for
 * every source kind, and after Sync all it checks that both contacts arrived under each book. The
 * static helpers wrap single screen steps and are shared with DeviceToFileSyncTest. Each helper
 * idles the main looper itself, because the app reacts to clicks on the UI thread and to reads on
 * worker threads. The servers are class-wide state, started once before all tests and closed after
 * them.
 */
package com.taltarel.android.network.simplesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenia.testsupport.LoopbackServer;
import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.DeviceContacts;
import com.taltarel.android.testsupport.FileServers;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.EProtocolMode;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** File sources configured from the started app (guided path, the form) and synced from the loopback servers. */
@RunWith(RobolectricTestRunner.class)
public class FileSourceSyncTest {
	/**
	 * Two vCard 3.0 entries with CRLF line ends and distinct UIDs; assertSynced looks for their FN
	 * values.
	 */
	static final String TWO_CARDS = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:c1\r\nFN:Anna Alpha\r\nN:Alpha;Anna;;;\r\nEND:VCARD\r\n"
			+ "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:c2\r\nFN:Bert Beta\r\nN:Beta;Bert;;;\r\nEND:VCARD\r\n";
	/**
	 * One login serves the HTTP server's protected part and the SSH server, and it is also the
	 * home folder name that the SFTP address points into.
	 */
	private static final String USER = "p9sftp", PASSWORD = "p9-pw";
	/**
	 * Shared by all tests of the class; null until startServers has run.
	 */
	private static LoopbackServer ftp, http, ssh;

	@BeforeClass
	public static void startServers() throws Exception {
		// The FTP root serves pub/contacts.vcf, the path the guided test taps through.
		File root = LoopbackServer.openDir("p9ftp");
		LoopbackServer.write(new File(root, "pub/contacts.vcf"), TWO_CARDS);
		ftp = FileServers.vsftpd(root);
		File files = LoopbackServer.openDir("p9http");
		LoopbackServer.write(new File(files, "contacts.vcf"), TWO_CARDS);
		http = FileServers.apache(files, USER, PASSWORD);
		ssh = FileServers.sshd(USER, PASSWORD);
		// Written under /home/USER so that the SFTP address in the form test resolves to it.
		LoopbackServer.write(new File("/home/" + USER + "/contacts.vcf"), TWO_CARDS);
	}

	@AfterClass
	public static void stopServers() {
		// Skips servers that failed to start, so a partial setup still gets closed.
		for (LoopbackServer server : new LoopbackServer[]{ftp, http, ssh})
			if (server != null) server.close();
	}

	/**
	 * Polls every 20 ms for at most 20 s and runs queued UI work before each check, because the
	 * condition often turns true only after a worker thread posts back to the main looper.
	 */
	static void idleUntil(String what, Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static void click(Activity a, String text) {
		Screen.button(a.getWindow().getDecorView(), text).performClick();
	}

	static void select(Activity a, int spinnerId, Object item) {
		Spinner spinner = (Spinner) a.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
		assertEquals(item, spinner.getSelectedItem());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Add planned sync ▸ the kind ▸ the assisted or the professional button. */
	static Activity addPlannedSync(Activity main, ESyncMode mode, String button) throws Exception {
		click(main, "Add planned sync");
		Activity entry = AppHost.startNext(main);
		select(entry, R.id.accessModeSpinner, mode);
		click(entry, button);
		return AppHost.startNext(entry);
	}

	/** Enters the address book name (and the rest when given) and saves: the form closes with the app's hint. */
	static void save(Activity form, String book, EProtocolMode protocol, String url, String user, String password) {
		type(form, R.id.FancyEditTextTextField, book);
		// A null argument leaves whatever the form already shows, which the guided and picker
		// paths rely on because those screens fill the fields themselves.
		if (protocol != null) select(form, R.id.protocolSpinner, protocol);
		if (url != null) type(form, R.id.etServerURL, url);
		if (user != null) type(form, R.id.etUserName, user);
		if (password != null) type(form, R.id.etPassword, password);
		click(form, "Save");
		// Runs the UI work the Save click queued before checking that the form finished; the
		// failure message carries the screen dump, so any warning that blocked the save is
		// visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(book + " stored: " + Screen.dump(form), form.isFinishing());
	}

	/** A folder list row (file or folder) by its name, clicked as the user taps it. */
	static void tap(Activity list, final String name) throws Exception {
		// Rows arrive only after the folder listing has loaded, so tap waits until a row with that
		// name exists before clicking it.
		final ListView view = (ListView) list.findViewById(android.R.id.list);
		idleUntil(name, new Callable<Boolean>() {
			public Boolean call() {
				return row(view, name) != null;
			}
		});
		row(view, name).performClick();
	}

	static View row(ListView list, String name) {
		// Builds each row fresh from the adapter instead of reading laid-out children, so it works
		// on a list that was never measured; a null adapter counts as no rows yet.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Compares the whole file name text exactly.
			if (name.equals(((TextView) row.findViewById(R.id.textViewFileName)).getText().toString())) return row;
		}
		return null;
	}

	static void syncAll(Activity main) throws Exception {
		// Registered before the click, so the finish event of this run cannot be missed.
		AppEventRecorder events = new AppEventRecorder();
		click(main, "Sync all");
		// Waits up to 60 s for HandleAllConfigs:Finish; on timeout the message lists every event
		// recorded.
		assertTrue(events.events().toString(), events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 60000));
	}

	static void assertSynced(String book) {
		// The device shows a synced contact as "name @ book", so both cards must appear under each
		// book; other contacts in the list are ignored.
		assertTrue(book + ": " + DeviceContacts.names(), DeviceContacts.names().containsAll(Arrays.asList("Anna Alpha @ " + book, "Bert Beta @ " + book)));
	}

	/** Add planned sync ▸ local file or cloud ▸ assisted ▸ the system picker, answered with the document the user picked: the form opens for it. */
	static Activity pickLocalFile(Activity main, ESyncMode mode, String name, String content) throws Exception {
		// The file is written before the picker runs, in the app's external files folder.
		File local = LoopbackServer.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name), content);
		// The picker's answer is a content URI; the authority has to match the FileProvider the
		// app declares, or getUriForFile fails.
		Uri picked = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.taltarel.android.free.fileprovider", local);
		Activity guided = addPlannedSync(main, mode, "Assisted setup");
		click(guided, "Continue");
		final Activity picker = AppHost.startNext(guided);
		click(picker, "Select file");
		// Checks that Select file asked the system for ACTION_OPEN_DOCUMENT, then answers that
		// exact request with the picked URI as the user's choice would.
		Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
		shadowOf(picker).receiveResult(open, Activity.RESULT_OK, new Intent().setData(picked));
		// The picker screen finishes once it has taken the picked file and started the form, which
		// startNext then opens.
		idleUntil("the picked file read", new Callable<Boolean>() {
			public Boolean call() {
				return picker.isFinishing();
			}
		});
		return AppHost.startNext(picker);
	}

	@Test
	public void ftpByTheGuidedPathHttpWebDavSftpByTheFormLocalAndCloudByThePickerAllSynced() throws Exception {
		// One configuration per source kind is saved before a single Sync all, so that all of them
		// run in the same pass.
		Activity main = AppHost.launchMain();
		Activity guided = addPlannedSync(main, ESyncMode.FTP, "Assisted setup");
		// The guided FTP path takes only the server root; the folder and the file are chosen by
		// tapping through the listing.
		type(guided, R.id.etServerURL, "ftp://127.0.0.1:" + ftp.port + "/");
		click(guided, "Continue");
		Activity folders = AppHost.startNext(guided);
		tap(folders, "pub");
		tap(folders, "contacts.vcf");
		click(folders, "Use selected file");
		save(AppHost.startNext(folders), "FTP book", null, null, null, null);

		// The professional path enters everything in the form, and the addresses carry no scheme
		// because the protocol spinner supplies it; WebDAV uses the /dav path with the login, and
		// SFTP points into the user's home folder.
		save(addPlannedSync(main, ESyncMode.HTTP, "Professional setup"), "HTTP book", EProtocolMode.HTTP, "127.0.0.1:" + http.port + "/contacts.vcf", null, null);
		save(addPlannedSync(main, ESyncMode.HTTP, "Professional setup"), "WebDAV book", EProtocolMode.HTTP, "127.0.0.1:" + http.port + "/dav/contacts.vcf", USER, PASSWORD);
		save(addPlannedSync(main, ESyncMode.FTP, "Professional setup"), "SFTP book", EProtocolMode.SFTP, "127.0.0.1:" + ssh.port + "/home/" + USER + "/contacts.vcf", USER, PASSWORD);

		// Local file and cloud both go through the system picker; only the sync mode differs.
		save(pickLocalFile(main, ESyncMode.File, "picked.vcf", TWO_CARDS), "Local book", null, null, null, null);
		save(pickLocalFile(main, ESyncMode.Cloud, "cloud.vcf", TWO_CARDS), "Cloud book", null, null, null, null);

		syncAll(main);
		for (String book : new String[]{"FTP book", "HTTP book", "WebDAV book", "SFTP book", "Local book", "Cloud book"})
			assertSynced(book);
	}

	@Test
	public void formRefusesAnEmptyAddressOrAnEmptyOrTakenSyncAccountNameAndStoresNothing() throws Exception {
		Activity main = AppHost.launchMain();
		// An existing account with this name and the sync account type makes "Taken" a name in
		// use.
		shadowOf(AccountManager.get(main)).addAccount(new Account("Taken", AccountValues.SyncAccountType));
		Activity form = addPlannedSync(main, ESyncMode.HTTP, "Professional setup");
		// Counts taken before the attempts; they are compared at the end to show that no
		// configuration or account was stored.
		int configs = new DBAppAccessLayer().GetAllDBAppWebContactEntrys().size(), accounts = AccountManager.get(form).getAccounts().length;
		// Each row holds a name, an address and the expected warning: an empty address, then an
		// empty name, then a name already in use.
		for (String[] nameUrlAndWarning : new String[][]{{"New book", "", form.getString(R.string.HelpTextWebiCalUrlOrPath)},
				{"", "127.0.0.1/contacts.vcf", form.getString(R.string.DialogWarningSyncAccountNameEmpty)}, {"Taken", "127.0.0.1/contacts.vcf", form.getString(R.string.DialogWarningSyncAccountNameInUse)}}) {
			type(form, R.id.FancyEditTextTextField, nameUrlAndWarning[0]);
			type(form, R.id.etServerURL, nameUrlAndWarning[1]);
			click(form, "Save");
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Screen.dump(form), Screen.dialogShows(nameUrlAndWarning[2]));
			// Closes the dialogs so that the next attempt's warning is the one found.
			for (Dialog dialog : Screen.openDialogs()) dialog.dismiss();
		}
		// The form stays open after every refusal.
		assertFalse(form.isFinishing());
		assertEquals(configs, new DBAppAccessLayer().GetAllDBAppWebContactEntrys().size());
		assertEquals(accounts, AccountManager.get(form).getAccounts().length);
	}

	@Test
	public void registeredUriOpensTheFormFilledFromIt() throws Exception {
		AppHost.launchMain();
		// A carddavs URI; the test expects it to be shown as https with the same host, port and
		// path.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("carddavs://127.0.0.1:8443/dav/book/"));
		// Resolved through the package manager, so the activity started is the one the manifest
		// registers for this URI.
		view.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName());
		Activity entry = AppHost.start(view).get();
		assertTrue(Screen.dump(entry), Screen.lines(entry.getWindow().getDecorView()).contains("TextView https://127.0.0.1:8443/dav/book/"));
		click(entry, "Continue");
		Activity form = AppHost.startNext(entry);
		// The scheme becomes HTTPS in the protocol spinner, and the address field keeps host, port
		// and path without the scheme.
		assertEquals(EProtocolMode.HTTPS, ((Spinner) form.findViewById(R.id.protocolSpinner)).getSelectedItem());
		assertEquals("127.0.0.1:8443/dav/book/", ((EditText) form.findViewById(R.id.etServerURL)).getText().toString());
		assertEquals("CardDAV: the provider choice shows", View.VISIBLE, form.findViewById(R.id.accessModeSpinnerCalDAV).getVisibility());
	}
}
