/*
 * Tests the settings screen opened from the main screen's menu, driving its list as a user would
 * through the static click helper. It picks the third theme entry and reads the licence-state
 * dialog. It then opens the changelog from the version entry and checks the changelog's theme, its
 * ten entries in strictly falling build order down to 184, and the first headline. Six more
 * version taps, seven in all, must then show the hidden options. The order matters: the theme
 * changes before the changelog opens, and the final check counts the version tap that opened the
 * changelog.
 */
package com.taltarel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.android.activitiesnew.ActivityChangelog;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.valvolia.activities.support.IChangeHandler;
import com.valvolia.apps.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the main screen's menu: a changed theme reaches the next screen; the version entry opens the changelog and, tapped seven times, shows the debug options; the licence entry shows the licence state. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	@Test
	public void changedSettingIsReadBackAndVersionOpensChangelog() throws Exception {
		Activity main = AppHost.launchMain();
		shadowOf(main).clickMenuItem(R.id.nav_first_fragment);
		PreferenceActivity prefs = (PreferenceActivity) AppHost.startNext(main);
		assertTrue(prefs instanceof ActivityPreferences);

		// Opens the theme choice; the next line clicks position 2 of the dialog's list, which is
		// the third entry.
		click(prefs, "ThemeToUse");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // "Dark"
		shadowOf(Looper.getMainLooper()).idle();

		click(prefs, "LicenseStatusInfo"); // the state of each licence check, worked out in the background
		// The expected summary is that of a fresh install: the trial is running and there is no
		// licence key and no Play licence.
		ConfigFixture.until(() -> ConfigFixture.dialogText().contains("Trial period running: Yes License key entered: No License key valid: No Google Play license: No"), 20000);
		ConfigFixture.answerDialog("OK");

		assertNull(prefs.findPreference("HiddenOptionsPreferenceScreen")); // the debug options show after the seventh tap on the version
		click(prefs, "appVersion");
		Activity changelog = AppHost.startNext(prefs);
		assertTrue(changelog instanceof ActivityChangelog);
		assertEquals(R.style.THEME_CUSTOM_DARK, changelog.getThemeResId()); // the theme picked above
		ListAdapter entries = ((ListActivity) changelog).getListAdapter();
		// The changelog shows exactly ten builds.
		assertEquals(10, entries.getCount());
		int newer = AppVersion.getVersionCode(changelog) + 1; // newest first, starting with the running build
		// Each build must be below the one before. The first limit is the running version code
		// plus one, so the first entry may equal the running build; with running build 200, the
		// first entry may be 200 and each later one must be lower.
		for (int i = 0; i < entries.getCount(); i++) {
			int build = ((IChangeHandler) entries.getItem(i)).getBuildNumber();
			assertTrue("build " + build + " below " + newer, build < newer);
			newer = build;
		}
		// After the loop, newer holds the last and oldest build, which must be 184.
		assertEquals(184, newer);
		TextView headline = (TextView) entries.getView(0, null, ((ListActivity) changelog).getListView()).findViewById(R.id.textViewBuild);
		// The first row's headline is the build headline string formatted with the running version
		// code.
		assertEquals(changelog.getString(R.string.ChangesBuildVersionHeadline, AppVersion.getVersionCode(changelog)), headline.getText().toString());

		// Taps two to seven; the first tap was the one that opened the changelog.
		for (int tap = 2; tap <= 7; tap++)
			click(prefs, "appVersion");
		assertNotNull(prefs.findPreference("HiddenOptionsPreferenceScreen"));
	}

	/** Taps the entry with this key in the settings list, as the user does. */
	static void click(PreferenceActivity prefs, String key) {
		// The list adapter's items are the Preference objects themselves, so comparing with ==
		// finds the row of this key.
		Preference wanted = prefs.findPreference(key);
		ListView list = prefs.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == wanted) {
				// Clicks the row by its position and id, then idles so any dialog or screen start
				// it causes is in place on return.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		// Reached when no list item is that preference.
		throw new AssertionError("no entry " + key);
	}
}
