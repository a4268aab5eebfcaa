/*
 * Which way a stored sync state went; SyncStateStorage stores the constant name.
 */
package com.valvolia.syncstate;

public enum EAffectedSyncDirection {
	Download, Upload
}
