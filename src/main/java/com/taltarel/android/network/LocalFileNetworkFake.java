package com.taltarel.android.network;

import android.net.Uri;

import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.SingleValueResult;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.List;

/**
 * Pretend to be a network access
 */
public class LocalFileNetworkFake {

	/**
	 * Download content from file storage (use internal storage manager for that)
	 */
	public DownloadResult DownloadLocalFileContent(DBAppWebContactEntry currentUrl)
	{
		// Local files go through the same storage manager used for cloud URLs, so both yield the
		// same DownloadResult shape.
		IAppInternalStorageManager internalManager = StorageFactory.getStorage();
		//string new uri string is needed to handle local files
		SingleValueResult	textResult = internalManager.readTextFile(Uri.parse(currentUrl.getURL()));
		boolean hadErrors = textResult.haveErrorsOccured();
		
		// Sync state is recorded even when reading failed. The failure travels in hadErrors inside
		// the result.
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
					.addSyncStateDownload(internalManager, currentUrl.getDatabaseId());
		
		//Create download result
		return new DownloadResult<DBAppWebContactEntry>((List) textResult.getResult(), hadErrors, currentUrl);
	}
	
}
