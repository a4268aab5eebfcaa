/*
 * Writes the finished contact text to app-managed storage as the upload step of the base class's
 * client-to-server sync. A LocalFileClientToServerHelper, built from the archive-mode file name
 * extension, the storage manager and the contact-file MIME type, does the write using the URL, the
 * web contact's config name and the archive flag. The storage manager is then recorded in sync
 * state storage for the web contact, and the helper's result is returned unchanged.
 */
package com.taltarel.android.network.simplesync;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.network.LocalFileClientToServerHelper;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

public class SimpleSyncLocalFileOneWayClientToServer extends SimpleSyncOptimizedOneWayClientToServer
{
	public SimpleSyncLocalFileOneWayClientToServer()
	{
		super();
	}

	
	//-------------------------------------------------------------------------------------------------------------------
	@Override
	protected boolean UploadFinalContactDataToServer(String url,String baseUrl,String username,String password,String dataToUpload,boolean isArchiveMode,DBAppWebContactEntry webContact)
	{
		MyLogger.Log(MessageType.Debug, "Starting Local File Upload!");
		
		IAppInternalStorageManager storage = StorageFactory.getStorage();
		
		// The extension is supplied whatever the archive flag is, and the flag goes separately to
		// the write call.
		LocalFileClientToServerHelper helper = new LocalFileClientToServerHelper(AppState.getInstance().getSettings().GetArchiveModeFileNameExtension(),storage,EStorageMimeType.ContactFile);
		boolean writeResult = helper.uploadDataToFileSystem(url, webContact.getConfigName(), dataToUpload, isArchiveMode);
		
		// There is no try/catch here, so an exception from the helper or the storage reaches Sync
		// in the base class, whose catch leaves the error flag set.
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateUpload(storage, webContact.getDatabaseId());
		
		return writeResult;
	}

}
