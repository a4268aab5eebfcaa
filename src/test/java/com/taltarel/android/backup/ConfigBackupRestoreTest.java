/*
 * Tests backup and restore of configurations through the app's screens. configList goes from the
 * main screen to the configuration list and stores two configurations. backup answers the password
 * question and returns the document URI it was given. restore picks files, presses Restore and
 * returns the final dialog's text. Both helpers wait for the app's BackupWebConfigs Finish event
 * using the recorder that configList creates, so configList must run first. stored() turns the
 * database into sorted strings, so before-and-after comparisons ignore order and ids.
 */
package com.taltarel.android.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taltarel.android.activitiesnew.ActivityComplexConfigEntryPoint;
import com.taltarel.android.activitiesnew.ActivityComplexConfigsList;
import com.taltarel.android.activitiesnew.ActivityWebContactBackupRestore;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.BackStack;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Configurations backed up from the configuration list and restored on its restore screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfigBackupRestoreTest {
	/**
	 * Moves between screens; configList and restore take each newly started screen from it with
	 * next.
	 */
	private final BackStack app = new BackStack();
	/**
	 * Created in configList after setup; backup and restore clear it before the step they wait on.
	 */
	private AppEventRecorder events;

	/** Main screen -> add planned sync -> show configurations, with two stored configurations (one with login). */
	private Activity configList() throws Exception {
		Activity main = app.launch();
		// Dialogs open at launch are closed so the button clicks reach the main screen.
		for (android.app.Dialog d : Screen.openDialogs())
			d.dismiss();
		Screen.button(main.getWindow().getDecorView(), "Add planned sync").performClick();
		ConfigFixture.store("Book One", "http://127.0.0.1:9/one.vcf");
		ConfigFixture.store("Book Two", "http://127.0.0.1:9/two.vcf");
		// Book Two gets a login, so backups with and without passwords differ only in this
		// configuration.
		DBAppWebContactEntry two = ConfigFixture.stored("Book Two");
		two.setUsername("tina");
		two.setPassword("secret");
		DBAppAccessLayer.UpdateOrInsert(two);
		Screen.button(app.next(ActivityComplexConfigEntryPoint.class).getWindow().getDecorView(), "Show configurations").performClick();
		events = new AppEventRecorder();
		return app.next(ActivityComplexConfigsList.class);
	}

	/** The newest screen the activity started for a result with this action (others, as the permission screen, skipped). */
	private static Intent started(Activity from, String action) {
		// Goes through the recorded for-result starts one at a time, skipping those with another
		// action. Fails the test when none matches.
		for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; )
			if (action.equals(next.intent.getAction()))
				return next.intent;
		throw new AssertionError("no " + action + " from " + from);
	}

	/** "Back up configurations", the password question answered, the document the user creates. */
	private Uri backup(Activity list, String withPasswords, String name) throws Exception {
		Screen.button(list.getWindow().getDecorView(), "Back up configurations").performClick();
		// The password question is a dialog, so the wait lasts until one opens.
		app.await(() -> !Screen.openDialogs().isEmpty());
		ConfigFixture.answerDialog(withPasswords);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app runs the answer half a second later
		Intent create = started(list, Intent.ACTION_CREATE_DOCUMENT);
		// A file URI in the activity's cache directory is returned as the created document, so the
		// backup is written there.
		Uri file = Uri.fromFile(new File(list.getCacheDir(), name));
		// Cleared right before the result, so the wait sees this backup's Finish and not the first
		// backup's.
		events.clear();
		shadowOf(list).receiveResult(create, Activity.RESULT_OK, new Intent().setData(file));
		assertTrue(events.await(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, 20000));
		// Closes the completion dialog so a later wait for an open dialog does not match it.
		ConfigFixture.answerDialog("OK");
		return file;
	}

	/** "Restore configurations", the files picked in the document provider, "Restore"; the dialog it ends with. */
	private String restore(Activity list, Uri... files) throws Exception {
		Screen.button(list.getWindow().getDecorView(), "Restore configurations").performClick();
		final Activity screen = app.next(ActivityWebContactBackupRestore.class);
		Screen.button(screen.getWindow().getDecorView(), "Select backup file").performClick();
		// The first URI starts the ClipData and the rest are added as items, matching a multiple
		// selection in the document provider.
		ClipData picked = ClipData.newRawUri("", files[0]);
		for (int i = 1; i < files.length; i++)
			picked.addItem(new ClipData.Item(files[i]));
		Intent result = new Intent();
		result.setClipData(picked);
		// The picker result is delivered to the open-document request the restore screen made.
		shadowOf(screen).receiveResult(started(screen, Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_OK, result);
		app.await(() -> Screen.button(screen.getWindow().getDecorView(), "Restore").isEnabled()); // a backup was identified
		events.clear();
		Screen.button(screen.getWindow().getDecorView(), "Restore").performClick();
		// Restore runs in the background; the Finish event marks its end before the dialog is
		// read.
		assertTrue(events.await(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, 20000));
		app.await(() -> !Screen.openDialogs().isEmpty());
		return ConfigFixture.dialogText();
	}

	/** name user:password of each stored configuration, sorted. */
	private static List<String> stored() {
		List<String> out = new ArrayList<String>();
		for (DBAppWebContactEntry c : ConfigFixture.stored())
			out.add(c.getConfigName() + " " + c.getURL() + " " + c.getUsername() + ":" + c.getPassword());
		Collections.sort(out);
		return out;
	}

	@Test
	public void backupWithAndWithoutPasswordsRestoresBothConfigurations() throws Exception {
		Activity list = configList();
		List<String> before = stored();
		Uri full = backup(list, "Yes", "full.wcb");
		// Two backups of the same two configurations: one keeps the passwords and one drops them.
		Uri noPasswords = backup(list, "No", "nopasswords.wcb");
		for (DBAppWebContactEntry c : ConfigFixture.stored())
			new DBAppAccessLayer().RemoveWebContactFromAppDB(c.getDatabaseId());
		// The store is empty, so everything counted afterwards comes from the restore.
		assertEquals(0, ConfigFixture.stored().size());

		// Both files are restored in one pass, so each configuration should come back twice.
		String done = restore(list, full, noPasswords);
		assertTrue(done, done.contains("Restore completed."));
		List<String> expected = new ArrayList<String>(before);
		// For "Book Two … tina:secret" the copy without a password is "Book Two … tina:". Book One
		// ends in ":null" and is kept as it is. That gives four expected lines.
		for (String config : before) // the same without passwords
			expected.add(config.endsWith(":null") ? config : config.substring(0, config.lastIndexOf(':') + 1));
		Collections.sort(expected);
		// Confirms the password-free copy keeps the user name and holds an empty password rather
		// than null.
		assertTrue(expected.contains("Book Two http://127.0.0.1:9/two.vcf tina:"));
		assertEquals(expected, stored());
		// Restored configurations, including duplicates, each get an account that exists in
		// Android's account system.
		for (DBAppWebContactEntry c : ConfigFixture.stored()) // each with its own sync account
			assertTrue(c.getAndroidSyncAccountName(), AndroidAccountManagement.ExistsAccount(c.getAndroidSyncAccountName()));
	}

	@Test
	public void fileThatIsNoBackupRestoresNothing() throws Exception {
		Activity list = configList();
		List<String> before = stored();
		File notes = new File(list.getCacheDir(), "notes.wcb"); // named like a backup, holds a contact
		// The file holds a contact card, not backup data, so it cannot be identified as a backup.
		Files.write(notes.toPath(), ConfigFixture.card("n1", "Nina").getBytes("UTF-8"));

		String done = restore(list, Uri.fromFile(notes));
		// The restore ends in the failure dialog.
		assertTrue(done, done.contains("Backup or restore failed."));
		// The stored configurations are left exactly as they were before.
		assertEquals(before, stored());
	}
}
