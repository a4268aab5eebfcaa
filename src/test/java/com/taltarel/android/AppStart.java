/*
 * Launches the app through AppHost, prints each screen with Screen.dump, and then drives the main
 * screen. Any screens the main screen started at launch are started on top, printed and torn down
 * one by one. Only then is the main screen paused and resumed, so the button clicks later find an
 * empty queue of started activities. Exactly one first-start dialog must be open. Every button is
 * then clicked, and the activity class each click starts, or a label for the no-configuration
 * warning, is collected and checked against the expected targets.
 */
package com.taltarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.taltarel.android.activities.ActivityPreferences;
import com.taltarel.android.activitiesnew.ActivityComplexConfigEntryPoint;
import com.taltarel.android.activitiesnew.ActivityContactFileList;
import com.taltarel.android.activitiesnew.ActivityDisplayManual;
import com.taltarel.android.activitiesnew.ActivitySelectAddressbookForExport;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/**
 * The start: `mvn -B -q test -Dtest=AppStart` launches the app as Android does (the manifest's launcher), prints
 * what its screen shows, and checks the first-start dialog and where each main-screen button leads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> launcher = AppHost.launch();
		Activity main = launcher.get();
		System.out.println(Screen.dump(main));
		// getNextStartedActivity removes the intent it returns, so the loop ends once the queue is
		// empty and no launch-time intent is later mistaken for a button's target.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
			ActivityController<? extends Activity> top = AppHost.start(next);
			System.out.println("started on top:\n" + Screen.dump(top.get()));
			top.pause().stop().destroy();
		}
		// Pausing and then resuming gives the main screen the resume it would get when the screens
		// on top close.
		launcher.pause().resume(); // back on the main screen

		// Only the first-start hint may be open here; it is dismissed so that the dialog checks in
		// the loop see only what a click opened.
		assertEquals(1, Screen.openDialogs().size());
		assertTrue(Screen.dialogShows(main.getString(R.string.TestReleaseUsingDialogHint)));
		Screen.openDialogs().get(0).dismiss();

		Set<String> opened = new HashSet<String>();
		for (Button button : Screen.buttons(main.findViewById(android.R.id.content))) {
			button.performClick();
			// Idles the main looper so that work a click posts has run before its started intent
			// and its dialogs are read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null)
				opened.add(next.getComponent().getClassName());
			// A click may open a dialog instead of a screen, so the no-configuration warning is
			// recorded under a fixed label. Every dialog is closed before the next button so they
			// do not pile up.
			if (Screen.dialogShows(main.getString(R.string.DialogWarningNoWebiCalAvailable)))
				opened.add("no-configuration dialog");
			for (Dialog d : Screen.openDialogs())
				d.dismiss();
		}
		// Each expected screen must be among the collected class names; the message lists
		// everything that opened, so a failure shows where the buttons led.
		for (Class<?> screen : new Class<?>[] { ActivityContactFileList.class, ActivitySelectAddressbookForExport.class,
				ActivityComplexConfigEntryPoint.class, ActivityPreferences.class, ActivityDisplayManual.class })
			assertTrue(screen.getName() + " in " + opened, opened.contains(screen.getName()));
		assertTrue("sync all without configuration: " + opened, opened.contains("no-configuration dialog"));
	}
}
