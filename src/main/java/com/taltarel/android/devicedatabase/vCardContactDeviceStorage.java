/*
 * Extends the vCard holder with a raw contact row ID, which starts at the not-defined sentinel -1
 * until set.
 */
package com.taltarel.android.devicedatabase;

public class vCardContactDeviceStorage extends vCardStorage {
	private long androidDeviceContactID = RowIDConstant.RowIdNotDefined;

	public long getAndroidDeviceRawContactID() {
		return androidDeviceContactID;
	}

	public void setAndroidDeviceRawContactID(long androidDeviceContactID) {
		this.androidDeviceContactID = androidDeviceContactID;
	}
}
