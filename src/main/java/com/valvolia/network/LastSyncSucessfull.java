/*
 * Stored outcome of a configuration's last sync, convertible to the list view's own enum.
 */
package com.valvolia.network;

import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;

/** Outcome of a configuration's last sync as stored (-1 undefined, 0 no, 1 yes). */
public enum LastSyncSucessfull {
    Undefined, No, Yes;

    /**
     * Converts by constant name, so both enums must keep matching names; a missing name makes
     * valueOf throw IllegalArgumentException.
     */
    public DataSourceListItem.LastSyncSucessFull to() {
        return DataSourceListItem.LastSyncSucessFull.valueOf(name());
    }
}
