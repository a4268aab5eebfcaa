package com.valvolia.backup;

/** Sync account a restored configuration uses, and whether it already existed on the device. */
public class SyncAccountBackupState {
	private final String syncAccountName;
	private final boolean syncAccountWasFoundOnDevice;

	public SyncAccountBackupState(String syncAccountName, boolean syncAccountWasFoundOnDevice) {
		this.syncAccountName = syncAccountName;
		this.syncAccountWasFoundOnDevice = syncAccountWasFoundOnDevice;
	}

	public String getSyncAccountName() {
		return syncAccountName;
	}

	public boolean isSyncAccountWasFoundOnDevice() {
		return syncAccountWasFoundOnDevice;
	}
}
