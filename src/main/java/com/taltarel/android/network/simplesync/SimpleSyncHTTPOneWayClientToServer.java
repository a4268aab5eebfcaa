/*
 * Uploads the finished contact text over HTTP as the upload step of the client-to-server sync in
 * the base class. In archive mode the upload goes to a target name derived from the URL. The
 * result follows the base class convention, where true means the upload failed, and any exception
 * is also reported as true. When no exception occurs, the access object is passed to sync state
 * storage under the web contact's database id.
 */
package com.taltarel.android.network.simplesync;

import android.os.Build;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

public class SimpleSyncHTTPOneWayClientToServer extends SimpleSyncOptimizedOneWayClientToServer
{
	//-------------------------------------------------------------------------------------------------------------------
	private String adaptUrlForAchiveMode(String originalUrl,boolean isArchiveMode)
	{
		// Outside archive mode the URL is used unchanged.
		if (isArchiveMode == false)
			return originalUrl;

		// Appends an underscore and the configured extension, so ".../contacts.vcf" with extension
		// "archive" becomes ".../contacts.vcf_archive".
		String returnValue = originalUrl + "_" + AppState.getInstance().getSettings().GetArchiveModeFileNameExtension();
		return returnValue;
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	@Override
	protected boolean UploadFinalContactDataToServer(String url,String baseUrl,String username,String password,String dataToUpload,boolean isArchiveMode,DBAppWebContactEntry webContact)
	{
		MyLogger.Log(MessageType.Debug, "Starting Http Upload!");
		
		boolean returnValue = true;
		
		// The adapted URL is also the one written to the error log below.
		url = adaptUrlForAchiveMode(url, isArchiveMode);

		try
		{
			IHTTPAccess access = new HTTPAccess(Build.VERSION.SDK_INT);

			access.UploadToUrl(url, username, password, dataToUpload, false);
			
			// The access error flag is returned directly, so true here tells the caller the upload
			// failed.
			returnValue = access.get_haveErrorsOccured(); 
			
			// Skipped when an earlier step throws, so no upload state is recorded for that
			// attempt.
			new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateUpload(access, webContact.getDatabaseId());
		}
		catch (Exception e)
		{
			MyLogger.Log(e,"Error uploading HTTP following URL:" + url);
			// An exception counts as a failed upload, so the caller leaves dirty flags set.
			returnValue = true;
		}
		
		return returnValue;
	}

}
