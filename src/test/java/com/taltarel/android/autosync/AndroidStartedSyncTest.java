/*
 * Checks that a sync Android requests for a configuration's account reaches the app only when the
 * OperatingSystemCanTriggerAutoSyncs setting is on. androidRunsSyncAdapter plays the system's
 * part: it resolves the manifest's sync adapter service, binds it, calls startSync as the system
 * uid and waits for onFinished. The test then runs the service the adapter started and, when syncs
 * are allowed, polls until the configuration's contact appears. The loop runs the disallowed case
 * first, so an empty book there cannot be explained by an earlier sync.
 */
package com.taltarel.android.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.androidaccounts.dummyandroidsyncadapter.SyncAdapterServiceDummy;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.AutoSyncHost;
import com.taltarel.android.testsupport.ConfigFixture;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A sync that Android starts for a configuration's account, through the manifest's sync adapter, runs where the setting allows it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartedSyncTest {
	@ClassRule
	public static final ConfigFixture.HttpFiles http = new ConfigFixture.HttpFiles("book.vcf", ConfigFixture.card("s1", "Sam Adapter"));

	/** What Android does for a requested sync: binds the manifest's sync adapter service and starts the sync of the account there. */
	static void androidRunsSyncAdapter(Account account) throws Exception {
		// Limited to the app's package, so resolution only finds the app's own adapter service.
		Intent bind = new Intent("android.content.SyncAdapter").setPackage(AutoSyncHost.app().getPackageName());
		assertEquals(SyncAdapterServiceDummy.class.getName(), AutoSyncHost.app().getPackageManager().resolveService(bind, 0).serviceInfo.name);
		final CountDownLatch finished = new CountDownLatch(1);
		// The binder onBind returns is turned into the sync adapter interface, as the system does
		// after binding.
		ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncAdapterServiceDummy.class, bind).create().get().onBind(bind));
		ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the system's sync manager calls the adapter
		adapter.startSync(new ISyncContext.Stub() {
			public void sendHeartbeat() {
			}

			public void onFinished(SyncResult result) {
				finished.countDown();
			}
		}, ContactsContract.AUTHORITY, account, new Bundle());
		// Both loop passes wait here, so the adapter must report finished in the disallowed case
		// too.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void syncRequestedFromAndroidRunsTheConfigurationOnlyWhenTheSettingAllowsIt() throws Exception {
		AppHost.launchMain();
		ConfigFixture.store("Adapter Book", http.url("book.vcf"));
		Account account = new Account("Adapter Book", AccountValues.SyncAccountType);
		for (boolean allowed : new boolean[]{false, true}) {
			AutoSyncHost.pref("OperatingSystemCanTriggerAutoSyncs", allowed);
			ContentResolver.requestSync(account, ContactsContract.AUTHORITY, new Bundle());
			androidRunsSyncAdapter(account);
			// Runs the service the adapter asked to start, where the configuration's sync goes on.
			AutoSyncHost.run(AutoSyncHost.startedService());
			// Polls in 20 ms steps for up to ten seconds, only when allowed; the disallowed pass
			// is checked at once.
			for (long end = System.currentTimeMillis() + 10000; allowed && ConfigFixture.contactsOf("Adapter Book").isEmpty() && System.currentTimeMillis() < end;)
				Thread.sleep(20);
			assertEquals(allowed ? Arrays.asList("Sam Adapter") : Collections.emptyList(), ConfigFixture.contactsOf("Adapter Book"));
		}
	}
}
