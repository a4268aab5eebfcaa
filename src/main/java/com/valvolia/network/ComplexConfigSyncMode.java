/*
 * Passed by BaseNetworking to the server-to-client access and, as a flag, to the statistics
 * display.
 */
package com.valvolia.network;

/** Who started a sync: auto sync skips CardDAV downloads when the address book's CTag is unchanged. */
public enum ComplexConfigSyncMode {
    AutoSyncMode, ManualSyncMode
}
