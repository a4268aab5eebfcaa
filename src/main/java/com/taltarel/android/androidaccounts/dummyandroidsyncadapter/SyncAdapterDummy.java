package com.taltarel.android.androidaccounts.dummyandroidsyncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/** Sync adapter of the app's contact sync account. Syncing is done by the app itself, so it does nothing. */
public class SyncAdapterDummy extends AbstractThreadedSyncAdapter
{
	public SyncAdapterDummy(Context context, boolean autoInitialize)
	{
		super(context, autoInitialize);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
	{
	}
}
