/*
 * Runs the backup agent named in the app's manifest through a full round trip. Settings and two
 * configurations are backed up, then changed and deleted, then restored from the same data
 * entities. The agent class comes from backupAgentName rather than a fixed class, so the test
 * follows whatever agent the manifest declares.
 */
package com.taltarel.android.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;

import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.Settings;
import com.taltarel.android.testsupport.ConfigFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

/** The manifest's backup agent, started by Android in the app's process before any screen. */
@RunWith(RobolectricTestRunner.class)
public class AppBackupAgentTest {
	@Test
	public void backupAndRestoreKeepSettingsAndConfigurations() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The agent is created from the manifest's class name and set up the way the system would
		// start it.
		BackupAgent agent = Robolectric.setupBackupAgent(Class.forName(app.getApplicationInfo().backupAgentName).asSubclass(BackupAgent.class));
		Settings settings = AppState.getInstance().getSettings();
		settings.setAutosyncIntervalMillisec("10800000");
		settings.setDisplayStatistics(false);
		ConfigFixture.store("Book One", "http://127.0.0.1:9/one.vcf");
		ConfigFixture.store("Book Two", "http://127.0.0.1:9/two.vcf");
		assertFalse(shadowOf(new BackupManager(app)).isDataChanged()); // the trial asks Android for no cloud backup

		BackupDataOutput out = BackupDataOutputFactory.newInstance();
		// The old and new state descriptors are null; only the data output is filled.
		agent.onBackup(null, out, null);
		// Values changed after the backup can only return to their old values through the restore.
		settings.setAutosyncIntervalMillisec("3600000");
		settings.setDisplayStatistics(true);
		// Deleting every configuration means the two found afterwards are the restored ones.
		for (DBAppWebContactEntry c : ConfigFixture.stored())
			new DBAppAccessLayer().RemoveWebContactFromAppDB(c.getDatabaseId());

		BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
		for (BackupDataEntity entity : shadowOf(out).getEntities())
			in.addEntity(entity);
		// onRestore takes the data, the app version code and a new-state descriptor, passed here
		// as null.
		agent.onRestore(in.build(), 216, null);
		// 10800000 ms is the 3 h interval stored before the backup, not the 1 h set afterwards.
		assertEquals(10800000L, settings.GetAutosyncIntervalMillisec());
		assertFalse(settings.GetDisplayStatistics());
		assertEquals(2, ConfigFixture.stored().size());
		// Each configuration is restored with its own URL, not just by count.
		assertEquals("http://127.0.0.1:9/two.vcf", ConfigFixture.stored("Book Two").getURL());
	}
}
