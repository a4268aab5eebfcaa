/*
 * Covers the two ways the app meets Android's account system. Saving a new configuration from the
 * form creates a sync account named after the configuration. Android's add-account request for the
 * app's account type returns an intent for a placeholder screen instead of creating an account.
 * The form is opened directly with a prefilled HTTP address, so only the name has to be typed
 * before saving.
 */
package com.taltarel.android.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltarel.android.activitiesnew.ActivityWebContactProfessionalConfig;
import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.AutoSyncHost;
import com.taltarel.android.testsupport.ConfigFixture;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.activities.impl.BaseActivityComplexConfig;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Saving a new configuration in the form creates its Android sync account of the app's type (through the app's authenticator); adding one from Android's settings shows the placeholder screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountTest {
	@Test
	public void storingAConfigurationCreatesItsSyncAccount() throws Exception {
		Activity main = AppHost.launchMain();
		// the guided file flow ends in this form, prefilled with the chosen file
		Activity form = AppHost.start(BaseActivityComplexConfig.CreateIntentForNewConfiguration(main, ActivityWebContactProfessionalConfig.class,
				ESyncMode.HTTP, "http://127.0.0.1:1/contacts.vcf", null, null, null)).get();
		((FancyEditText) form.findViewById(R.id.etAddressbookName)).setText("Team Contacts", true);
		// Clicking Save stores the configuration, and the account is created along with it.
		Screen.button(form.getWindow().getDecorView(), "Save").performClick();
		// Lets the saving work finish before the account system and the store are read.
		ConfigFixture.idle();

		Account[] accounts = AccountManager.get(AutoSyncHost.app()).getAccountsByType(AccountValues.SyncAccountType);
		// Exactly one account of the app's type exists, named as typed in the form.
		assertEquals(Arrays.asList(new Account("Team Contacts", AccountValues.SyncAccountType)), Arrays.asList(accounts));
		// The stored configuration records the same name, which links it to its account.
		assertTrue(ConfigFixture.stored().size() == 1 && "Team Contacts".equals(ConfigFixture.stored().get(0).getAndroidSyncAccountName()));

		// "add account" of this type in Android's settings (no name): the placeholder screen, whose button opens the app
		AccountManagerFuture<Bundle> added = AccountManager.get(main).addAccount(AccountValues.SyncAccountType, null, null, null, null, null, null);
		// The authenticator answers asynchronously, so idling comes before getResult.
		ConfigFixture.idle();
		// The result bundle carries the screen to show under KEY_INTENT, which means no account
		// was added.
		Intent screen = added.getResult().getParcelable(AccountManager.KEY_INTENT);
		Activity placeholder = AppHost.start(screen).get();
		Screen.button(placeholder.getWindow().getDecorView(), "Open app").performClick();
		// The placeholder's button starts the same activity as the app's launcher entry.
		assertEquals(AppHost.launchIntent().getComponent(), shadowOf(placeholder).getNextStartedActivity().getComponent());
	}
}
