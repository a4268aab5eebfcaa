/*
 * Notification of a scanned folder that keeps only the path of the folder Uri it was given.
 */
package com.taltarel.android.notifications.appinternal.notify;

import android.net.Uri;

import com.notifications.Notification;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;

public class FolderScannedNotify extends Notification {

	private String folderPath;

	public FolderScannedNotify(Uri folderUri) {
		super(AppNotificationTypes.ScannedFolder);
		// A null Uri leaves an empty path, so getFolderPath never returns null.
		if (folderUri != null)
		{
			this.folderPath = folderUri.getPath();
		}
		else
			folderPath = "";
	}

	public String getFolderPath() {
		return folderPath;
	}
	
}
