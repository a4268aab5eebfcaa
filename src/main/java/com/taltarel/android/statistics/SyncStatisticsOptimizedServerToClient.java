/*
 * Server-to-client sync statistics bound to this app by taking the context from the shared
 * AppState. They can be created with a null config source, with only a source, or with a source
 * plus contact counts.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class SyncStatisticsOptimizedServerToClient extends BaseSyncStatisticsOptimizedServerToClient implements Serializable
{
	public SyncStatisticsOptimizedServerToClient()
	{
		super(null);
	}
    
    public SyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource source)
    {
        super(source);   
    }
	
    public SyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource source, int insertedContacts,  int modifiedContacts,  int deletedContacts, int totalContacs)
    {
        // Counts go in inserted, modified, deleted, total order, unlike the inserted, deleted,
        // modified order of SyncStatisticsOptimizedBase.
        super(source,insertedContacts,modifiedContacts,deletedContacts,totalContacs);   
    }
	
    @Override
    protected Context getContext()
    {
    	return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
