/*
 * Immutable row data for DataSourceListAdapter: name, URL, user, last sync time, outcome of the
 * last sync and sync mode. The configuration itself is kept in the inherited tag.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.Tag;

import java.util.Date;

/**
 * One data source (sync configuration) as shown in the list; the tag holds the configuration C.
 */
public class DataSourceListItem<C> extends Tag {

    /**
     * Each outcome carries the resource id of the text shown in the row's last-sync-state field.
     */
    public enum LastSyncSucessFull {
        Yes(R.string.LastSyncWentWell), No(R.string.LastSyncFailed), Undefined(R.string.LastSyncDidNotYetOccur);

        private final int displayStringRID;

        LastSyncSucessFull(int displayStringRID) {
            this.displayStringRID = displayStringRID;
        }

        public int getDisplayStringRID() {
            return displayStringRID;
        }
    }

    private final String name;
    private final String url;
    private final String user;
    /**
     * The last sync time may be null; the adapter then shows the never-synced text instead of a
     * formatted time.
     */
    private final Date lastSync;
    private final LastSyncSucessFull syncState;
    private final ESyncMode syncMode;

    public DataSourceListItem(String name, String url, String user, Date lastSync, LastSyncSucessFull syncState, ESyncMode syncMode) {
        this.name = name;
        this.url = url;
        this.user = user;
        this.lastSync = lastSync;
        // A null state becomes Undefined, so getSyncState never returns null and the adapter can
        // read its display id directly.
        this.syncState = syncState == null ? LastSyncSucessFull.Undefined : syncState;
        this.syncMode = syncMode;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public LastSyncSucessFull getSyncState() {
        return syncState;
    }

    public ESyncMode getSyncMode() {
        return syncMode;
    }
}
