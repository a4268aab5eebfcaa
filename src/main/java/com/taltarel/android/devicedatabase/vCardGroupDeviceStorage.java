/*
 * Extends the vCard holder with the content URI of the group it was read from.
 */
package com.taltarel.android.devicedatabase;

import android.net.Uri;

public class vCardGroupDeviceStorage extends vCardStorage {
	private Uri groupUri;

	public Uri getGroupUri() {
		return groupUri;
	}

	public void setGroupUri(Uri groupUri) {
		this.groupUri = groupUri;
	}
}
