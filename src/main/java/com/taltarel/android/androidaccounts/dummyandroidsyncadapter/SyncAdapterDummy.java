/*
 * Bridges Android's sync framework to the app: every sync request for the account only starts the
 * auto-sync service, and it reports nothing in SyncResult.
 */
package com.taltarel.android.androidaccounts.dummyandroidsyncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.taltarel.android.autosync.ServiceHelper;
import com.valvolia.autosync.ForceAutoSyncMode;

/**
 * Sync adapter of the app's contact sync account. A sync that Android starts is handed to the app's
 * auto-sync service, as the widget does; the service runs it only where the setting
 * OperatingSystemCanTriggerAutoSyncs allows.
 */
public class SyncAdapterDummy extends AbstractThreadedSyncAdapter
{
	public SyncAdapterDummy(Context context, boolean autoInitialize)
	{
		super(context, autoInitialize);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
	{
		// The ForcedFromOperatingSystem mode marks the start as coming from Android, which is the
		// case the service checks against the setting.
		ServiceHelper.HELPER.forceAutoSyncServiceStart(getContext(), ForceAutoSyncMode.ForcedFromOperatingSystem);
	}
}
