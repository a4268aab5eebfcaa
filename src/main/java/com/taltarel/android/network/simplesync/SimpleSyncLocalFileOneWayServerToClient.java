/*
 * Reads contact data as text lines from a storage URI for the base class's server-to-client sync
 * and returns them in a SimpleDownloadResult with an error flag. The storage manager from
 * StorageFactory reads the file at the URL after it is parsed as a Uri. Its error flag is passed
 * through, and its lines are used only when the result holds a value. No certificate fingerprint
 * is set on this result.
 */
package com.taltarel.android.network.simplesync;

import android.net.Uri;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

public class SimpleSyncLocalFileOneWayServerToClient extends SimpleSyncOptimizedOneWayServerToClient
{
	public SimpleSyncLocalFileOneWayServerToClient(boolean isSmartDiff)
	{
		super(isSmartDiff);
	}
	
	
	//-------------------------------------------------------------------------------------------------------------------
	/**
	 * This method will be used to issue the download from the server, this method needs to implemented for each class!
	 */
	@Override
	protected SimpleDownloadResult DownloadCurrentInformationsFromServer(String dataUrl,String username,String password,DatabaseId webContactId)
	{
		MyLogger.Log(MessageType.Debug, "Starting Local File Download!");

		// Starts as true, so an exception before the read completes is reported as a failure.
		boolean haveErrors = true;
		List<String> returnList = new ArrayList<>();
		
		try
		{
			// Create Storage Adapter
			IAppInternalStorageManager storage = StorageFactory.getStorage();
			
			SingleValueResult<List<String>> tempResultList = storage.readTextFile(Uri.parse(dataUrl));

			// The error flag is copied as it is and the value is checked separately, so lines are
			// not cleared when an error is flagged.
			haveErrors = tempResultList.haveErrorsOccured();
			
			// Without a value the list stays empty rather than null.
			if (tempResultList.hasValue())
				returnList = tempResultList.getResult();
			
			// Recorded after every read that does not throw, including reads that report an error.
			new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext()).addSyncStateDownload(storage, webContactId);
		}
		catch (Exception e)
		{
			MyLogger.Log(e,"Error during local file loading of file from following URL:" + dataUrl);
			// Any lines already taken are kept, but the result is marked as failed.
			haveErrors = true;
		}
		
		return new SimpleDownloadResult(returnList, haveErrors);
	}

}
