/*
 * Uploads the final vCard text for a web contact to cloud storage, writing it as bytes to the
 * server URL parsed as a URI and overwriting what is already there. It then records an upload sync
 * state for that web contact. Archive mode only produces a warning and has no other effect here.
 */
package com.taltarel.android.network.simplesync;

import android.net.Uri;

import com.ixvelor.ByteUtils;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

public class SimpleSyncCloudOneWayClientToServer extends SimpleSyncOptimizedOneWayClientToServer
{
	@Override
	protected boolean UploadFinalContactDataToServer(String serverUrl, String username, String userNameDecryptionKey, String passwordDecryptionKey, String vCardDataToUpload, boolean isArchiveMode, DBAppWebContactEntry webContactEntry)
	{
		if (isArchiveMode)
			MyLogger.Warn("Archive mode not supported for cloud mode!");
		
		boolean haveErrorsOccured = false; 
		try
		{
			//Get the storage...
			IAppInternalStorageManager storage = StorageFactory.getStorage();
			//Store data
			haveErrorsOccured = storage.writeFile(ByteUtils.fromToArray(vCardDataToUpload), Uri.parse(serverUrl), EWriteFileMode.Overwrite).haveErrorsOccured();
			// The sync state is recorded even when the write reported errors, but not when an
			// exception is thrown before this line.
			new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateUpload(storage, webContactEntry.getDatabaseId());
		}
		catch(Exception e)
		{
			haveErrorsOccured = true;
			MyLogger.Log(e, "Error uploading cloud to following URL:"+serverUrl);
		}
		// True means failure, taken from the write result or set by any exception.
		return haveErrorsOccured;
	}
	
	
}
