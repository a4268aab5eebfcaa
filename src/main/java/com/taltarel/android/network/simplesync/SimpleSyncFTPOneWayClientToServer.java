/*
 * Uploads the final vCard text for a web contact to an FTP server through
 * FTPServerClientToServerHelper, then records an upload sync state for that web contact.
 */
package com.taltarel.android.network.simplesync;

import com.valvolia.network.FTPServerClientToServerHelper;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;

public class SimpleSyncFTPOneWayClientToServer extends SimpleSyncOptimizedOneWayClientToServer
{

	@Override
	protected boolean UploadFinalContactDataToServer(String serverUrl, String username, String userNameDecryptionKey, String passwordDecryptionKey, String vCardDataToUpload, boolean isArchiveMode, DBAppWebContactEntry webContactEntry)
	{
		// The configured archive file extension goes to the helper, which also receives
		// isArchiveMode with the upload.
		String fileExtension = AppState.getInstance().getSettings().GetArchiveModeFileNameExtension();
		FTPServerClientToServerHelper accessHandler = new FTPServerClientToServerHelper(fileExtension);
		// userNameDecryptionKey and passwordDecryptionKey are passed as the credentials; username
		// is not used.
		boolean haveErrorsOccured = accessHandler.uploadDataToServer(serverUrl, userNameDecryptionKey, passwordDecryptionKey, vCardDataToUpload, isArchiveMode); 

		// The sync state is stored even when the upload reported an error; no exception is caught
		// here.
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateUpload(accessHandler, webContactEntry.getDatabaseId());

		return haveErrorsOccured;
	}

}
