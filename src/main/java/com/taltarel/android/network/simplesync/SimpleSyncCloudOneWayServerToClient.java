/*
 * Reads a web contact's data from cloud storage as text lines, using the server URL as a URI, and
 * hands them to the inherited one-way server-to-client sync as a SimpleDownloadResult. User name
 * and password play no part in this storage path.
 */
package com.taltarel.android.network.simplesync;

import android.net.Uri;

import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

public class SimpleSyncCloudOneWayServerToClient extends SimpleSyncOptimizedOneWayServerToClient
{
	
	public SimpleSyncCloudOneWayServerToClient(final boolean isArchiveMode)
	{
		super(isArchiveMode);
	}

	protected SimpleDownloadResult DownloadCurrentInformationsFromServer(final String serverUrl, final String username, final String password, final DatabaseId databaseId)
	{
		//Get the storage...
		IAppInternalStorageManager storage = StorageFactory.getStorage();
		final SingleValueResult<List<String>> readResult = storage.readTextFile(Uri.parse(serverUrl));
				
		final boolean haveErrorsOccured = readResult.haveErrorsOccured();
		List<String> result = new ArrayList<>();
		// Without a value the result stays an empty list, so callers get an empty list rather than
		// null, along with the error flag.
		if (readResult.hasValue()) {
			result = readResult.getResult();
		}

		// The download sync state is recorded whether or not the read failed; exceptions are not
		// caught here and pass to the caller.
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateDownload(storage, databaseId);
		
		return new SimpleDownloadResult(result, haveErrorsOccured);
	}
	

}
