/*
 * Offers two ways to pull server changes for a configuration. SyncSimple returns only statistics,
 * while SyncComplex also returns sub-configurations of type C, paired in a Tuple.
 */
package com.valvolia.networkmanagement;

import com.draritra.Tuple;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;

import java.util.List;

/** Brings a configuration's server changes to the device. */
public interface ISyncServerToClient<T, C> {
    BaseSyncStatisticsOptimizedServerToClient SyncSimple(T config);

    /** Also returns the sub-configurations found (null or empty when the kind has none). */
    Tuple<BaseSyncStatisticsOptimizedServerToClient, List<C>> SyncComplex(T config);
}
