/*
 * Declares what the sync loop reads from a configuration (name, sync mode, direction) and the
 * bookkeeping it writes back after a run: the last result, the last sync time and a failed-sync
 * counter with separate increase and reset calls.
 */
package com.valvolia.networkmanagement;

import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.ICertCheckConfig;
import com.valvolia.network.LastSyncSucessfull;

import java.util.Date;

/** A synced data source as the sync loop sees it. */
public interface INetworkComplexConfig extends ICertCheckConfig {
    String getConfigName();

    ESyncMode getConnectionType();

    ESyncDirection getSyncDirection();

    void setLastSyncSucessFull(LastSyncSucessfull lastSyncSucessFull);

    void setLastSyncDateTime(Date lastSyncDateTime);

    void increaseFailedSyncCount();

    void resetFailedSyncCountSinceLastSuccess();
}
