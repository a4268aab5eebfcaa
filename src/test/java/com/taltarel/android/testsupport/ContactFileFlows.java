/*
 * Drives the vCard import and export screens the way a user does, by clicking buttons found
 * through Screen by their label or through resource ids, and taking each activity those clicks
 * start from AppHost.startNext. A step counts as done when the AppEventRecorder reports a given
 * application state reaching Finish within the limit of 10000 passed to it. If that state never
 * arrives, assertTrue fails the test. Several flows clear the recorder after such a wait, before
 * the next step. The two vCard texts and write() let a test put import files on the device storage
 * first.
 */
package com.taltarel.android.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.library.R;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The user's steps of the vCard file import and export screens, as the real buttons run them. */
public final class ContactFileFlows {
	/**
	 * Two vCard 3.0 entries with CRLF line ends: one carries a mobile phone number and the other
	 * an e-mail address.
	 */
	public static final String TWO_CARDS = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John;;;\r\nFN:John Doe\r\nTEL;TYPE=CELL:+49 111\r\nEND:VCARD\r\n"
			+ "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Roe;Jane;;;\r\nFN:Jane Roe\r\nEMAIL:jane@example.org\r\nEND:VCARD\r\n";
	/**
	 * One vCard 2.1 entry with only an N property and no FN line.
	 */
	public static final String NAME_ONLY = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Solo;Han\r\nEND:VCARD\r\n";

	private ContactFileFlows() {
	}

	/** Writes a file into the device storage (path relative to its root). */
	public static File write(String path, String content) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		// Creates any missing folders of the path; its boolean result is not checked.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** Main screen ▸ import: the file list once its storage search ended, with every listed file picked. */
	public static Activity pickAllFoundFiles(Activity main, AppEventRecorder events) throws Exception {
		Screen.button(main.findViewById(android.R.id.content), "Import contacts").performClick();
		// The file list activity opened by the click above.
		Activity files = AppHost.startNext(main);
		assertTrue(events.await(ApplicationState.AnalysingFileSystem, ApplicationStateType.Finish, 10000));
		// If the main looper is not advanced, the ListView may have no row children yet, and the
		// loop below would pick nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays out its rows
		// Only rows the ListView has created as children are clicked, so rows laid out beyond its
		// visible height are not picked.
		ListView list = (ListView) files.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++)
			list.getChildAt(i).performClick();
		return files;
	}

	/** Overview ▸ import ▸ guided import into the address book shown as book; waits until the import ended. */
	public static void importShownContacts(Activity overview, String book, AppEventRecorder events) throws Exception {
		overview.findViewById(R.id.importButton).performClick();
		Activity guided = AppHost.startNext(overview);
		// Selects the entry whose AddressBookDisplay name, read with the guided activity as
		// context, equals book. With no match the spinner keeps its current entry, and with
		// duplicate names the last match wins.
		Spinner books = (Spinner) guided.findViewById(R.id.calendarSpinner);
		for (int i = 0; i < books.getCount(); i++)
			if (book.equals(((AddressBookDisplay) books.getItemAtPosition(i)).getName(guided)))
				books.setSelection(i);
		guided.findViewById(R.id.importButton).performClick();
		// Unlike the export flows, this wait leaves the recorded events in place.
		assertTrue(events.await(EGlobalApplicationState.ImportAllData, ApplicationStateType.Finish, 10000));
	}

	/** Main screen ▸ export ▸ all address books ▸ overview ▸ export: the guided export screen. */
	public static Activity guidedExport(Activity main, AppEventRecorder events) throws Exception {
		Screen.button(main.findViewById(android.R.id.content), "Export contacts").performClick();
		Activity books = AppHost.startNext(main);
		// "All" picks every address book before "Export" starts the internal backup that is
		// awaited next.
		Screen.button(books.findViewById(android.R.id.content), "All").performClick();
		Screen.button(books.findViewById(android.R.id.content), "Export").performClick();
		assertTrue(events.await(ApplicationState.InternalBackupOfLocalContactAndGroups, ApplicationStateType.Finish, 10000));
		events.clear();
		// The overview is taken from main again, not from the books activity.
		Activity overview = AppHost.startNext(main);
		overview.findViewById(R.id.exportButton).performClick();
		return AppHost.startNext(overview);
	}

	/** Clicks a button of the guided export screen and waits until the export was written. */
	public static void export(Activity guided, String button, AppEventRecorder events) throws Exception {
		Screen.button(guided.findViewById(android.R.id.content), button).performClick();
		awaitExport(events);
	}

	public static void awaitExport(AppEventRecorder events) throws Exception {
		// Waits for FinalizingIndirectExportingContactsAndGroups to finish, then clears the
		// recorder so the next export in the same test is awaited on its own.
		assertTrue(events.await(ApplicationState.FinalizingIndirectExportingContactsAndGroups, ApplicationStateType.Finish, 10000));
		events.clear();
	}
}
