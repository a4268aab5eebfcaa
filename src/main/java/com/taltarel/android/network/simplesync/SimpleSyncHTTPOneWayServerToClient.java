/*
 * Downloads the remote contact data as text lines over HTTP for the server-to-client sync in the
 * base class. The lines are wrapped in a SimpleDownloadResult together with an error flag and the
 * server certificate fingerprint read from the access object. When the access reports an error,
 * the downloaded lines are replaced by an empty list. An exception forces the error flag to true
 * and is logged with the URL.
 */
package com.taltarel.android.network.simplesync;

import android.os.Build;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.taltarel.android.appstate.AppState;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

public class SimpleSyncHTTPOneWayServerToClient extends SimpleSyncOptimizedOneWayServerToClient 
{
	public SimpleSyncHTTPOneWayServerToClient(boolean isArchive)
	{
		super(isArchive);
	}

	
	//-------------------------------------------------------------------------------------------------------------------
	/**
	 * This method will be used to issue the download from the server, this method needs to implemented for each class!
	 */
	@Override
	protected SimpleDownloadResult DownloadCurrentInformationsFromServer(String dataUrl,String username,String password,DatabaseId webContactId)
	{
		MyLogger.Log(MessageType.Debug, "Starting Http Download!");

		// Starts as true, so any path that does not reach the success branch reports an error.
		boolean haveErrors = true;
		List<String> returnData = new ArrayList<>();
		String fingerprint = null;

		try
		{
			IHTTPAccess access = new HTTPAccess(Build.VERSION.SDK_INT);
			
			returnData = access.DownloadTextFromUrl(dataUrl, username, password);
			// Read right after the download so it belongs to this request, and stays null if
			// creating the access or downloading throws.
			fingerprint = access.getLastOperationServerCertFingerprint();
			
			if (access.get_haveErrorsOccured() == true)
			{
				haveErrors = true;
				// Drops the partial data, so callers never get lines from a download the access
				// marked as failed.
				returnData = new ArrayList<>();
			}
			else
			{
				haveErrors = false;
			}
			
			// Download state is recorded even when the access reported an error, and is skipped
			// only when an exception was thrown before this line.
			new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateDownload(access, webContactId);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during HTTP download URL:" + dataUrl);
			// Lines already assigned before the exception are kept, but the result is marked as
			// failed.
			haveErrors = true;
		}
		
		SimpleDownloadResult returnValue = new SimpleDownloadResult(returnData, haveErrors);
		// The fingerprint may be null, for example when the access could not be created.
		returnValue.setMostRecentFingerprint(fingerprint);
		
		return returnValue;
	}	
	
}
