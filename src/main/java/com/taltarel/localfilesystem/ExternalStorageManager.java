/*
 * Hooks into the base external storage manager: when a directory is reported as scanned, it turns
 * it into a file Uri and publishes a FolderScannedNotify through the shared notification
 * publisher.
 */
package com.taltarel.localfilesystem;

import android.content.Context;
import android.net.Uri;

import com.valvolia.calendarcontactsyncui.storage.BaseExternalStorageManager;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.FolderScannedNotify;

import java.io.File;

public class ExternalStorageManager extends BaseExternalStorageManager implements
        IExternalStorageManager {

	public ExternalStorageManager(Context context) {
		super(context);
	}

	@Override
    public void scanDirectoriesScannedADirectory(File scannedDirectory) {
		AppOperationNotificationPublisher.PUBLISH().publishNotification(new FolderScannedNotify(Uri.fromFile(scannedDirectory)));
	}

}
