package com.valvolia.networkmanagement;

import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;

/** Sends the device's changes of a configuration to its server. */
public interface ISyncClientToServer<T> {
    /** partialAllowed: the server state may be recorded as known afterwards (e.g. its CTag). */
    BaseSyncStatisticsOptimizedClientToServer Sync(boolean partialAllowed, T config);
}
