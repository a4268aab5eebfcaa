/*
 * Client-to-server sync statistics bound to this app by taking the context from the shared
 * AppState. They can be created with a null config source, with only a source, or with a source
 * plus contact counts.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class SyncStatisticsOptimizedClientToServer extends BaseSyncStatisticsOptimizedClientToServer implements Serializable
{
	public SyncStatisticsOptimizedClientToServer()
	{
		super(null);
	}
    
    public SyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource source)
    {
        super(source);   
    }
	
    public SyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource source, int insertedContacts,  int modifiedContacts,  int deletedContacts, int totalContacts)
    {
        // Counts go in inserted, modified, deleted, total order, unlike the inserted, deleted,
        // modified order of SyncStatisticsOptimizedBase.
        super(source,insertedContacts,modifiedContacts,deletedContacts,totalContacts);   
    }
	
    @Override
    protected Context getContext()
    {
    	return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
