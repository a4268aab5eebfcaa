/*
 * Tests the permission screen that the main screen opens when the contacts permission is missing,
 * driving it step by step. The screen is started from the launcher's next started intent, and its
 * list rows are found by their permission name. Continuing early must bring a warning. Tapping the
 * contacts row must make a permission request, and its grant is fed back through
 * onRequestPermissionsResult. After the optional item is ignored, Continue must finish the screen
 * with a true result flag. tap and row idle the main looper, so handlers and list layout are done
 * before anything is read.
 */
package com.taltarel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltarel.android.activitiesnew.ActivityPermissionGranting;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Contacts permission missing: the main screen opens the permission screen; granting there lets the user go on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGrantingTest {
	@Test
	public void missingContactsPermissionIsGrantedOnPermissionScreen() throws Exception {
		ActivityController<? extends Activity> launcher = AppHost.launch(); // Robolectric grants no runtime permission
		// Pausing the launcher first follows Android, where the calling screen pauses before the
		// started one comes up.
		launcher.pause();
		ActivityController<? extends Activity> controller = AppHost.start(shadowOf(launcher.get()).getNextStartedActivity());
		ListActivity screen = (ListActivity) controller.get();
		assertTrue(screen instanceof ActivityPermissionGranting);
		View content = screen.findViewById(android.R.id.content);
		String contacts = screen.getString(R.string.PermissionNameReadWriteContacts);
		// Before any grant, the indicator in the contacts row is unchecked.
		assertFalse(((CheckBox) row(screen, contacts).findViewById(R.id.permissionGrantedIndicator)).isChecked());

		tap(continueButton(screen)); // still missing: the screen warns before letting the user go
		assertTrue(Screen.dialogShows(screen.getString(R.string.WarnNotAllPermissionsGranted)));
		for (Dialog d : Screen.openDialogs())
			d.dismiss();

		tap(row(screen, contacts)); // asks Android
		// Robolectric records the request instead of showing a system dialog; the request must ask
		// for both reading and writing contacts.
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions); // the user allows
		// Builds the result Android would deliver: one PERMISSION_GRANTED per requested name, in
		// request order, under the request's own code.
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		// Idles so whatever the screen posted in reaction has run before the indicator is read
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) row(screen, contacts).findViewById(R.id.permissionGrantedIndicator)).isChecked());

		String keep = screen.getString(R.string.PermissionNameDoNotRevokPermissions); // the optional item: the user ignores it
		tap(row(screen, keep).findViewById(R.id.IgnoreMissingPermissionButton));
		tap(continueButton(screen));
		assertTrue(Screen.openDialogs().isEmpty());
		// With nothing left missing, Continue opens no warning and finishes the screen, returning
		// true under EXTRA_ARE_RELEVANT_PERMISSIONS_GRANTED.
		assertTrue(screen.isFinishing());
		assertEquals(Boolean.TRUE, shadowOf(screen).getResultIntent().getSerializableExtra(BaseActivityPermissionGranting.EXTRA_ARE_RELEVANT_PERMISSIONS_GRANTED));
		// The permission screen is closed before the launcher resumes, the order Android uses when
		// the screen on top finishes.
		controller.pause().stop().destroy();
		launcher.resume(); // back on the main screen, which goes on
		// The app's running state must name the main screen as its last active activity, which
		// shows that the resume reached the app.
		assertEquals(launcher.get(), AppState.getInstance().getRunningState().getLastActiveActivity());
	}

	/**
	 * Clicks the view and idles the main looper, so code the click posts has run before the caller
	 * checks the outcome.
	 */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View continueButton(Activity screen) {
		return Screen.button(screen.findViewById(android.R.id.content), "Continue");
	}

	/** The list row whose permission name is this text. */
	private static View row(ListActivity screen, String name) {
		// Idling first lets the ListView lay out its rows. Only rows that exist as children of the
		// list are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup list = screen.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Matches the whole label exactly; the error lists the list's lines, so a changed
			// label shows what was actually there.
			if (name.equals(((TextView) row.findViewById(R.id.permissionName)).getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + name + " in " + Screen.lines(list));
	}
}
