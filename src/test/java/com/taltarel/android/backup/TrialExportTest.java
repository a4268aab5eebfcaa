/*
 * Follows the trial app's side of handing its data to the full app. An EXPORTSETTINGS intent opens
 * the export screen, and its button hands settings and configurations over as two shared files;
 * the import action run on those files restores them afterwards. The first press is made to fail
 * by refusing to start unknown activities, and the configurations must stay active. The second
 * press succeeds and deactivates them. actives() reports the state of the stored configurations as
 * one sorted string for each step.
 */
package com.taltarel.android.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.autotrialtopro.TrialToProHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.taltarel.android.useractions.BackupRestoreUserAction;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The full app asks the trial for its data; the trial answers with files the full app's import reads, and stops syncing them once handed over. */
@RunWith(RobolectricTestRunner.class)
public class TrialExportTest {
	@Test
	public void exportAnswersTheFullAppWithSettingsAndConfigurations() throws Exception {
		Activity main = AppHost.launchMain();
		// every device has an Android id (the export is tagged with it); Robolectric's host has none
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978");
		// the full app's side of the move stays behind the release check: this trial build offers no takeover
		TrialToProHelper helper = new TrialToProHelper();
		assertEquals(BaseTrialToProHelper.AutoTrialProState.NotSupported, helper.isAutoTrialToProPossible());
		assertTrue(helper.providesTheTrialTheNecessaryIntent()); // what the full app checks before it asks
		ConfigFixture.store("Book One", "http://127.0.0.1:9/one.vcf");
		ConfigFixture.store("Book Two", "http://127.0.0.1:9/two.vcf");
		// A 3 h interval is stored so the later import can be shown to bring this value back.
		AppState.getInstance().getSettings().setAutosyncIntervalMillisec("10800000");

		// the full app's request (BaseTrialToProHelper.tryStartTrialExportFromProVersion), resolved by the system
		Intent request = new Intent("com.taltarel.android.free.EXPORTSETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Resolved through the package manager, so the test reaches whatever activity the manifest
		// registers for this action.
		request.setComponent(main.getPackageManager().resolveActivity(request, 0).activityInfo.getComponentName());
		Activity export = AppHost.start(request).get();
		// The export screen lists both configuration names on one line.
		assertTrue(Screen.lines(export.getWindow().getDecorView()).contains("TextView • Book One • Book Two"));
		AppEventRecorder events = new AppEventRecorder();
		// the full app cannot be started: the hand-over fails and the trial keeps syncing its configurations
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Screen.button(export.getWindow().getDecorView(), "Move data to the full version").performClick();
		assertTrue(events.await(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, 20000));
		assertTrue(Screen.dialogShows(export.getString(R.string.BackupRestoreFailed)));
		// Both configurations are still active after the failed hand-over.
		assertEquals("Active Active", actives());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// Empties the list of recorded starts, so the next read returns the answer from the second
		// press.
		while (shadowOf(export).getNextStartedActivity() != null)
			;
		events.clear();
		Screen.button(export.getWindow().getDecorView(), "Move data to the full version").performClick();
		assertTrue(events.await(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, 20000));

		// The answer is the intent the trial starts toward the full app.
		Intent answer = shadowOf(export).getNextStartedActivity();
		assertEquals("com.taltarel.android.IMPORTSETTINGS", answer.getAction());
		assertEquals("com.taltarel.android", answer.getPackage());
		// The read grant lets the receiving app open the shared file URIs.
		assertTrue((answer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		List<Uri> files = answer.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The files are sent both as the EXTRA_STREAM list and as ClipData items.
		assertEquals(2, answer.getClipData().getItemCount());
		// The .cpt file comes first and the .cps second, the order RestoreTrialToPro takes them in
		// below.
		assertTrue(files.get(0).toString(), files.get(0).getPath().endsWith(".cpt"));
		assertTrue(files.get(1).toString(), files.get(1).getPath().endsWith(".cps"));
		assertEquals("NotActive NotActive", actives()); // the full app syncs them from now on

		// what the full app's import (ActivityImportDataIntoPro) runs on the handed-over files
		AppState.getInstance().getSettings().setAutosyncIntervalMillisec("3600000");
		events.clear();
		// The first sublist holds the .cpt file and the second the .cps file.
		new BackupRestoreUserAction().RestoreTrialToPro(files.subList(0, 1), files.subList(1, 2));
		assertTrue(events.await(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, 20000));
		assertEquals(10800000L, AppState.getInstance().getSettings().GetAutosyncIntervalMillisec());
		// The import adds two active copies next to the two deactivated originals, four in total.
		assertEquals("Active Active NotActive NotActive", actives());
	}

	private static String actives() {
		List<String> out = new ArrayList<String>();
		for (DBAppWebContactEntry c : ConfigFixture.stored())
			out.add(c.getActive().name());
		Collections.sort(out);
		return String.join(" ", out);
	}
}
