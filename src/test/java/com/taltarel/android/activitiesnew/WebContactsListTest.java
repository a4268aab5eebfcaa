/*
 * Drives the older web-contact list through one long Robolectric scenario. Two configurations are
 * stored against URLs of a class-level HTTP rule, and a contact is inserted into a device address
 * book. The list's context and options menus then assign that book, edit, clone, sync, edit and
 * delete configurations, back up and restore, and finally create a configuration pointed at a
 * local file. All steps share the stored configurations and contacts, so their order matters:
 * later counts rely on earlier syncs, deletes and restores.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.taltarel.android.activities.ActivityAssignAdressbookList;
import com.taltarel.android.activities.ActivityCreateWebContact;
import com.taltarel.android.activities.ActivityDisplayWebContactsList;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.taltarel.android.library.R;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The older web-contact list, which the auto-sync error notification opens, and the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public class WebContactsListTest {
	/**
	 * Serves the card with id o1 as one.vcf to every test in the class, over HTTP URLs from
	 * http.url.
	 */
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles(
			"one.vcf", ConfigFixture.card("o1", "Olga One"));

	/** Chooses a context-menu item (ids as the list adds them: 0 sync, 1 delete, 2 edit, 4 assign, 5 clone) on a row. */
	private static void choose(Activity list, int position, int item) {
		// Builds the menu info a long press on this row would give, using the position for both
		// position and id.
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(ConfigFixture.row(rows, position), position, position);
		// The overridden getMenuInfo hands the row's info to the activity, which needs it to tell
		// which configuration the item applies to.
		list.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		ConfigFixture.idle();
	}

	/**
	 * Flattens the screen's visible view tree into text lines, used both for contains checks and
	 * as the failure message.
	 */
	private static String shown(ActivityController<? extends Activity> screen) {
		return Screen.lines(screen.get().getWindow().getDecorView()).toString();
	}

	@Test
	public void theListTheNotificationOpensAssignsEditsClonesSyncsDeletesAndRestores() throws Exception {
		AppHost.launch();
		// Closes the dialogs left open by the launch, so later answerDialog calls act on this
		// scenario's dialogs.
		for (Dialog d : Screen.openDialogs()) d.dismiss();
		ConfigFixture.store("Book One", http.url("one.vcf"));
		ConfigFixture.store("Book Two", http.url("two.vcf"));
		// a contact in an address book of the device, outside any configuration
		Uri raw = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values(
				ContactsContract.RawContacts.ACCOUNT_NAME, "Phone", ContactsContract.RawContacts.ACCOUNT_TYPE, "com.example.local"));
		// Gives the raw contact a display name, so the device book "Phone" holds one named contact
		// for the assignment step.
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values(ContactsContract.Data.RAW_CONTACT_ID,
				raw.getLastPathSegment(), ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Paul Phone"));

		ActivityController<? extends Activity> old = AppHost.start(ActivityDisplayWebContactsList.newInstanceForDisplayWebContacts());
		ListView rows = (ListView) old.get().findViewById(android.R.id.list);
		// Rows follow the stored order: Book One at position 0, Book Two at 1.
		assertTrue(Screen.lines(ConfigFixture.row(rows, 0)).contains("TextView Book One"));
		assertTrue(Screen.lines(ConfigFixture.row(rows, 1)).contains("TextView Book Two"));

		// assign the device address book to Book Two
		choose(old.get(), 1, 4);
		// Assign (item 4) asks for confirmation first; Yes starts the assignment screen.
		ConfigFixture.answerDialog("Yes");
		ActivityController<? extends Activity> assign = ConfigFixture.startedFromApp(ActivityAssignAdressbookList.class);
		assertTrue(shown(assign), shown(assign).contains(assign.get().getString(R.string.TBAssignDescriptionHint, "Book Two")));
		ListView books = (ListView) assign.get().findViewById(android.R.id.list);
		books.performItemClick(ConfigFixture.row(books, 0), 0, 0);
		Screen.button(assign.get().getWindow().getDecorView(), "Assign").performClick();
		// Assignment finishes asynchronously, so the check polls for up to 10000 ms until Book Two
		// holds one contact.
		ConfigFixture.until(() -> ConfigFixture.contactsOf("Book Two").size() == 1, 10000);
		assertEquals(Arrays.asList("Paul Phone"), ConfigFixture.contactsOf("Book Two"));
		// The contact moved, so the Phone book is empty afterwards.
		assertTrue(ConfigFixture.contactsOf("Phone").isEmpty());

		// edit and clone open their screens with the configuration
		choose(old.get(), 0, 2);
		// Edit (item 2) opens without confirmation and shows the configuration's URL in an enabled
		// field.
		ActivityController<? extends Activity> edit = ConfigFixture.open(old);
		assertTrue(shown(edit), shown(edit).contains("EditText[enabled] " + http.url("one.vcf")));
		ConfigFixture.back(edit, old);
		// Clone (item 5) asks first; its create screen is prefilled with the same URL.
		choose(old.get(), 0, 5);
		ConfigFixture.answerDialog("Yes");
		assertTrue(shown(ConfigFixture.startedFromApp(ActivityCreateWebContact.class)).contains("EditText[enabled] " + http.url("one.vcf")));

		// sync one: the list closes, the configuration brings its contact
		choose(old.get(), 0, 0);
		// Sync (item 0) waits for the download of one.vcf to add its card to Book One, and the
		// list finishes itself.
		ConfigFixture.until(() -> ConfigFixture.contactsOf("Book One").size() == 1, 10000);
		assertTrue(old.get().isFinishing());

		// delete Book Two from the list opened again
		ActivityController<? extends Activity> again = AppHost.start(ActivityDisplayWebContactsList.newInstanceForDisplayWebContacts());
		// before that, its edit screen shows it enabled, and saves it disabled and two-way as ticked
		choose(again.get(), 1, 2);
		// The list is opened again because the earlier one finished after the sync.
		ActivityController<? extends Activity> editTwo = ConfigFixture.open(again);
		CheckBox enabled = (CheckBox) editTwo.get().findViewById(R.id.CBWebContactEnabled);
		assertTrue(enabled.isChecked());
		// Unticks enabled and ticks two-way before saving, so the stored configuration becomes
		// NotActive and TwoWay.
		enabled.performClick();
		editTwo.get().findViewById(R.id.CBUseTwoWaySync).performClick();
		Screen.button(editTwo.get().getWindow().getDecorView(), "Save").performClick();
		assertEquals(EComplexConfigActive.NotActive, ConfigFixture.stored("Book Two").getActive());
		assertEquals(ESyncDirection.TwoWay, ConfigFixture.stored("Book Two").getSyncDirection());
		ConfigFixture.back(editTwo, again);
		// Delete (item 1) asks for confirmation; the store then holds only Book One.
		choose(again.get(), 1, 1);
		ConfigFixture.answerDialog("Yes");
		ConfigFixture.until(() -> ConfigFixture.stored().size() == 1, 10000);
		assertEquals("Book One", ConfigFixture.stored().get(0).getConfigName());

		// back up from the menu, restore the exported file on the restore screen the menu opens
		// as on a device, the app's external files lie under the external storage (Robolectric keeps them apart)
		String appFiles = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
		// Cuts the path before "/Android/"; if that segment were absent, indexOf would return -1
		// and substring would throw.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(appFiles.substring(0, appFiles.indexOf("/Android/"))));
		ActivityController<? extends Activity> last = AppHost.start(ActivityDisplayWebContactsList.newInstanceForDisplayWebContacts());
		// Backup asks for confirmation, and the wait watches the dialog text until it reports
		// completion.
		last.get().onOptionsItemSelected(new RoboMenuItem(R.id.BackupAllWebContactsConfigs));
		ConfigFixture.answerDialog("Yes");
		ConfigFixture.until(() -> ConfigFixture.dialogText().contains("Backup completed."), 10000);
		ConfigFixture.answerDialog("OK");
		last.get().onOptionsItemSelected(new RoboMenuItem(R.id.RestoreWebContactConfigs));
		ActivityController<? extends Activity> restore = ConfigFixture.open(last);
		assertTrue(shown(restore), shown(restore).contains(restore.get().getString(R.string.TBImportConfigDescriptionHint)));
		// The whole file-system scan must list exactly one file, the backup just written.
		restore.get().onOptionsItemSelected(new RoboMenuItem(R.id.ScanFullFilesystem));
		ListView files = (ListView) restore.get().findViewById(android.R.id.list);
		ConfigFixture.until(() -> files.getCount() == 1, 10000);
		files.performItemClick(ConfigFixture.row(files, 0), 0, 0);
		Screen.button(restore.get().getWindow().getDecorView(), "Import").performClick();
		ConfigFixture.back(restore, last);
		// The restore result dialog appears once control is back on the list.
		ConfigFixture.until(() -> Screen.dialogShows("Restore completed."), 10000);
		assertEquals(2, ConfigFixture.stored().size());
		// The restored copy is stored after the Book One that was kept; Book Two was deleted
		// before the backup and does not return.
		assertEquals("Book One", ConfigFixture.stored().get(1).getConfigName());
		assertTrue(Screen.dialogWith("failed") == null); // no second, empty restore of the other backup kind

		// a new configuration, guided to a local file: the file picked in the file dialog becomes its address
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.vcf");
		// Places a one-card vCard in external storage, where the file dialog can find it.
		Files.write(picked.toPath(), ConfigFixture.card("p1", "Pia Picked").getBytes("UTF-8"));
		ActivityController<? extends Activity> create = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ActivityCreateWebContact.class));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // yes, guide me
		ConfigFixture.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // a local file
		// The file dialog fills its list asynchronously, so the code waits for a dialog that
		// mentions picked.vcf.
		ConfigFixture.until(() -> Screen.dialogWith("picked.vcf") != null, 10000);
		ListView found = (ListView) Screen.dialogWith("picked.vcf").findViewById(R.id.listView);
		// Clicks every row whose text names picked.vcf.
		for (int i = 0; i < found.getCount(); i++)
			if (Screen.lines(ConfigFixture.row(found, i)).toString().contains("picked.vcf"))
				found.performItemClick(ConfigFixture.row(found, i), i, i);
		ConfigFixture.idle();
		// The picked file's full path ends up in the URL field.
		assertEquals(picked.getPath(), ((EditText) create.get().findViewById(R.id.TWebContactURL)).getText().toString());
	}

	/**
	 * Reads the arguments as alternating key and value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		return values;
	}
}
