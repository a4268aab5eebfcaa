/*
 * Downloads a web contact's data from an FTP server as text lines for the inherited one-way
 * server-to-client sync. It returns them with an error flag and the server certificate fingerprint
 * seen during the operation. The client comes from FTPClientFactory for the URL, and download,
 * sync state storage and disconnect run in that order inside one try block.
 */
package com.taltarel.android.network.simplesync;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.taltarel.android.appstate.AppState;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.util.ArrayList;

public class SimpleSyncFTPOneWayServerToClient extends SimpleSyncOptimizedOneWayServerToClient
{
	
	public SimpleSyncFTPOneWayServerToClient(final boolean isArchiveMode)
	{
		super(isArchiveMode);
	}

	protected SimpleDownloadResult DownloadCurrentInformationsFromServer(final String serverUrl, final String username, final String password, final DatabaseId databaseId)
	{
		MyLogger.Log(MessageType.Debug, "Starting FTP Download!");
		ArrayList<String> result = new ArrayList<>();
		String lastOperationServerCertFingerprint = null;
		// Starts as true, so any exception reports failure, including one from sync state storage
		// or Disconnect after a good download.
		boolean haveErrorsOccured = true;
		try 
		{
			final IFTPAccess ftpAccess = FTPClientFactory.GetFTPClient(serverUrl);
			result = ftpAccess.DownloadFromUrl(serverUrl, username, password);
			lastOperationServerCertFingerprint = ftpAccess.getLastOperationServerCertFingerprint();
			boolean downloadErrorOccured = ftpAccess.getHasErrorOccured();
			// On a reported download error any partial lines are dropped, so callers get an empty
			// list.
			if (downloadErrorOccured)
				result = new ArrayList<>();
			new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateDownload(ftpAccess, databaseId);
			
			ftpAccess.Disconnect();
			// Only clear the error flag once the sync state was stored and the connection closed
			haveErrorsOccured = downloadErrorOccured;
		} 
		catch (Exception eGeneral)
		{
			 // After an exception the lines may still hold data from a download that finished
			 // before the failure, while the flag stays true.
			 MyLogger.Log(eGeneral, "Error Downloading ftp following URL:"+serverUrl);
		}
				
		final SimpleDownloadResult retVar = new SimpleDownloadResult(result, haveErrorsOccured);
		// The fingerprint stays null if the exception happened before it was read.
		retVar.setMostRecentFingerprint(lastOperationServerCertFingerprint);
		return retVar;
	}
	

}
