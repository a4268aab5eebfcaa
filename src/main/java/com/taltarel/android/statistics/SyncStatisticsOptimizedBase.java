/*
 * Per-account sync statistics that count inserted, deleted, modified and unmodified contacts,
 * bound to this app by taking the context from the shared AppState. The no-argument constructor
 * leaves the account name and type null and sets every count to zero.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.statistics.BaseSyncStatisticsOptimizedBase;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class SyncStatisticsOptimizedBase extends BaseSyncStatisticsOptimizedBase implements Serializable
{	
	public SyncStatisticsOptimizedBase()
	{
		super(null,null,0,0,0,0);
	}

	public SyncStatisticsOptimizedBase(String nameOfAccount, String typeOfAccount, int insertedContacts,  int deletedContacs,  int modifiedContacts, int unmodifiedContacts)
	{
		super(nameOfAccount,typeOfAccount,insertedContacts,deletedContacs,modifiedContacts, unmodifiedContacts);
	}
	
	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
}
