/*
 * Immutable value passed from createSyncAccount to prepareAndStoreConfiguration during a restore.
 */
package com.valvolia.backup;

/** Sync account a restored configuration uses, and whether it already existed on the device. */
public class SyncAccountBackupState {
	private final boolean syncAccountWasFoundOnDevice;

	public SyncAccountBackupState(String syncAccountName, boolean syncAccountWasFoundOnDevice) {
		this.syncAccountWasFoundOnDevice = syncAccountWasFoundOnDevice;
	}

	public boolean isSyncAccountWasFoundOnDevice() {
		return syncAccountWasFoundOnDevice;
	}
}
