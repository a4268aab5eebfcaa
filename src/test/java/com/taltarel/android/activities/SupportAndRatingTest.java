/*
 * Two tests of the main screen's help paths. The first clicks Request support and then the
 * send-log button, and waits for the log saving to finish. It then polls for the chooser the main
 * screen starts and unpacks the mail inside it, down to the zipped log text served by the app's
 * file provider. The second launches the app eleven times, storing a first-launch date in the
 * RatingHelper storage before each launch after the first. It expects the rating dialog only on
 * the eleventh launch and follows its Play Store button to a market intent.
 */
package com.taltarel.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.userinfo.ApplicationStateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

/** The main screen's support request mails the log; the rating prompt comes after the launches and days the app counts. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndRatingTest {
	@Test
	public void sendLogBuildsMailWithLogAttachedThroughFileProvider() throws Exception {
		Activity main = AppHost.launchMain();
		AppEventRecorder events = new AppEventRecorder();
		Screen.button(main.findViewById(android.R.id.content), "Request support").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screen.button(Screen.openDialogs().get(0).getWindow().getDecorView(), main.getString(R.string.SendLogfileRequestSupport)).performClick();
		// Waits up to 20000 ms for StartSavingLog to finish; the chooser can come after that
		// event, so it is polled for below.
		assertTrue(events.await(ApplicationState.StartSavingLog, ApplicationStateType.Finish, 20000));
		Intent chooser = null;
		// Polls at most 200 times with 20 ms sleeps, about 4 s. getNextStartedActivity removes
		// what it returns, so the first non-null intent is kept.
		for (int i = 0; i < 200 && chooser == null; i++, Thread.sleep(20))
			chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The single recipient is the developer address taken from the app settings.
		assertArrayEquals(new String[] { AppState.getInstance().getSettings().getAppDevMailAddress() }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is a content URI whose authority is the package name plus .fileprovider,
		// so it is read through the app's FileProvider.
		assertEquals(main.getPackageName() + ".fileprovider", log.getAuthority());
		ZipInputStream zip = new ZipInputStream(main.getContentResolver().openInputStream(log)); // what the mail app reads
		assertNotNull(zip.getNextEntry());
		// The \A delimiter makes next() return everything left in the first zip entry as one
		// string.
		assertTrue(new Scanner(zip, "UTF-8").useDelimiter("\\A").next().contains("App settings")); // the saved log
	}

	@Test
	public void ratingPromptAfterLaunchAndDayCountsNotBefore() throws Exception {
		AppHost.registerStandIns();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending"); // from Google Play
		ValueStorageHelper counts = new ValueStorageHelper(app, "RatingHelper");
		Activity main = null;
		// Each launch gets a fresh controller from the launcher intent. Every launch but the last
		// is torn down, so only one main screen stays alive.
		for (int launch = 1; launch <= 11; launch++) {
			if (launch > 1) // days since the first launch: enough, except before the 10th launch
				counts.setDate("firstLaunch", new Date(System.currentTimeMillis() - (launch == 10 ? 9 : 11) * 24L * 3600 * 1000));
			ActivityController<? extends Activity> controller = AppHost.start(AppHost.launchIntent());
			main = controller.get();
			// The dialog must appear only at launch 11. Launches 2 to 9 had 11 days but fewer
			// launches, and launch 10 had only 9 days, so both counts must be high enough.
			assertEquals("prompt at launch " + launch, launch == 11, Screen.dialogShows(app.getString(R.string.RatingDialogText)));
			if (launch < 11)
				controller.pause().stop().destroy();
		}
		// Clicks the Play Store button in whichever open dialog has it, matched by its label.
		for (android.app.Dialog d : Screen.openDialogs())
			for (android.widget.Button b : Screen.buttons(d.getWindow().getDecorView()))
				if (b.getText().toString().equals(app.getString(R.string.RatingDialogTextToPlayStore)))
					b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// That click must start a VIEW intent for the market URI with this package's id.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
	}
}
