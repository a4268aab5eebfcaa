/*
 * Switches the device language and opens the manual from the main screen's menu three times,
 * reading back which asset page the manual's WebView loaded. openManual does one round and returns
 * the page name. The test expects the German page for de and the English page for both fr and en.
 */
package com.taltarel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.taltarel.android.activitiesnew.ActivityDisplayManual;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/** The manual from the main screen's menu shows the page of the device's language, English otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {
	@Test
	public void manualInDeviceLanguageEnglishOtherwise() throws Exception {
		Activity main = AppHost.launchMain();
		assertEquals("manual_de.html", openManual(main, "de"));
		assertEquals("manual_en.html", openManual(main, "fr"));
		assertEquals("manual_en.html", openManual(main, "en"));
	}

	/** Switches the device language, opens the manual from the menu and returns the asset page it loaded. */
	private static String openManual(Activity main, String language) throws Exception {
		// setQualifiers changes the configuration used for resources from here on, so the manual
		// opened next chooses its page for this language.
		RuntimeEnvironment.setQualifiers(language);
		shadowOf(main).clickMenuItem(R.id.nav_second_fragment);
		// AppHost.startNext brings up the screen the menu click asked for; it must be the manual
		// screen.
		Activity manual = AppHost.startNext(main);
		assertTrue(manual instanceof ActivityDisplayManual);
		String url = shadowOf((WebView) manual.findViewById(R.id.manualWebview)).getLastLoadedUrl();
		String page = url.substring("file:///android_asset/".length());
		assertTrue(page, Arrays.asList(manual.getAssets().list("")).contains(page));
		return page;
	}
}
