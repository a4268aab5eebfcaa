/*
 * Reports a network operation's outcome: whether errors occurred and whether server changes were
 * synced.
 */
package com.taltarel.android.network.directsync.carddav;

public interface INetworkOperationStateResult {
    
    boolean getHaveErrorsOccured();
    
    boolean wereServerChangesSynced();
            
}
