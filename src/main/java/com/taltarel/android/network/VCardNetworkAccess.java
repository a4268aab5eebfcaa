/*
 * Performs a plain download for a web contact entry, choosing the transport from its connection
 * type. Each transport helper fetches the content, reads its error flag, records a download sync
 * state against the entry's database id and wraps the data in a DownloadResult. HTTP and FTP also
 * attach the server certificate fingerprint. File downloads are handed to LocalFileNetworkFake,
 * and an unknown type is logged and yields null.
 */
package com.taltarel.android.network;

import android.net.Uri;
import android.os.Build;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.networkmanagement.ISimpleNetworkAccess;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.SingleValueResult;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;
import com.talbenia.carddav.ICardDAV;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Network access simple download of data and nothing else.
 */
public class VCardNetworkAccess implements ISimpleNetworkAccess<DBAppWebContactEntry>
{
	@Override
	public DownloadResult<DBAppWebContactEntry> download(DBAppWebContactEntry contactToDownloadFrom)
	{
		DownloadResult downloadResult = null;
		if(contactToDownloadFrom.getConnectionType() == ESyncMode.CardDAV)
		{
			downloadResult = DownloadCardDAVWebContactComplete(contactToDownloadFrom);
		}
		else if(contactToDownloadFrom.getConnectionType() == ESyncMode.HTTP)
		{
			//one way sync from server to client
			downloadResult = DownloadHTTPWebContact(contactToDownloadFrom);
		}
		else if(contactToDownloadFrom.getConnectionType() == ESyncMode.FTP)
		{
			//one way sync from server to client
			downloadResult = DownloadFTPWebContact(contactToDownloadFrom);
		}
		else if(contactToDownloadFrom.getConnectionType() == ESyncMode.File)
		{
			//one way sync from server to client
			downloadResult = new LocalFileNetworkFake().DownloadLocalFileContent(contactToDownloadFrom);
		}
		else if(contactToDownloadFrom.getConnectionType() == ESyncMode.Cloud)
		{
			//one way sync from server to client
			downloadResult = DownloadCloudWebContact(contactToDownloadFrom);
		}
		else
		{
			// downloadResult stays null on this path, so the caller receives null rather than an
			// empty result.
			MyLogger.Warn("unknown connection type for simple one way download:" + contactToDownloadFrom.getConnectionType());
		}
		
		return downloadResult;
	}
	
	/**
	 * Fetches every vCard object through a CardDAV connection built for the entry. The error flag
	 * is read after the fetch, so it covers that call. The connection object itself is passed to
	 * SyncStateStorage to record the download.
	 */
	private DownloadResult DownloadCardDAVWebContactComplete(DBAppWebContactEntry currentUrl)
	{
		//get web contact content
		final ICardDAV cardDAV = CardDavInformationRetrieval.CreateCardDavConnection(currentUrl, true);
		
		List cardDAVvCards = cardDAV.GetAllVCardObjects();
		
		boolean hadErrors = cardDAV.get_haveErrorsOccured();

		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
			.addSyncStateDownload(	cardDAV
									,currentUrl.getDatabaseId());
		
		//Create download result
		return new DownloadResult<DBAppWebContactEntry>(cardDAVvCards, hadErrors, currentUrl);
	}
	
	/**
	 * Download content from cloud storage (use internal storage manager for that)
	 */
	private DownloadResult DownloadCloudWebContact(DBAppWebContactEntry currentUrl)
	{
		// Follows the same steps as LocalFileNetworkFake: the entry's URL is parsed as a Uri and
		// read through the storage manager, and the result is cast to a raw List of lines.
		IAppInternalStorageManager internalManager = StorageFactory.getStorage();
		//string new uri string is needed to handle cloud 
		SingleValueResult	textResult = internalManager.readTextFile(Uri.parse(currentUrl.getURL()));
		boolean hadErrors = textResult.haveErrorsOccured();
		
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
					.addSyncStateDownload(internalManager, currentUrl.getDatabaseId());
		
		//Create download result
		return new DownloadResult<DBAppWebContactEntry>((List) textResult.getResult(), hadErrors, currentUrl);
	}
	
	private DownloadResult DownloadFTPWebContact(DBAppWebContactEntry currentUrl)
	{
		// FTPClientFactory picks the FTP client from the URL, and the same URL is then used for
		// the download.
		final IFTPAccess ftpAccess = FTPClientFactory.GetFTPClient(currentUrl.getURL());
		final ArrayList data =	ftpAccess.DownloadFromUrl(currentUrl.getURL(), currentUrl.getUsername(), currentUrl.getPassword());
		
		boolean hasErrors = ftpAccess.getHasErrorOccured();
		// The error flag and fingerprint are captured before Disconnect is called. The same client
		// object is later given to SyncStateStorage.
		String mostRecentCertFingerprint = ftpAccess.getLastOperationServerCertFingerprint();
		ftpAccess.Disconnect();
		
		DownloadResult result = new DownloadResult<DBAppWebContactEntry>(data, hasErrors, currentUrl);
		//store fingerprint for later use
		result.setMostRecentFingerprint(mostRecentCertFingerprint);
		
		//Store sync state
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
					.addSyncStateDownload(ftpAccess, currentUrl.getDatabaseId());
		
		return result;
	}
		
	private DownloadResult DownloadHTTPWebContact(DBAppWebContactEntry contact)
	{
		// The device's SDK level is passed to HTTPAccess, as in TestWebContact. Unlike FTP, no
		// disconnect step follows the download.
		final IHTTPAccess access = new HTTPAccess(Build.VERSION.SDK_INT);
		final List data = access.DownloadTextFromUrl(contact.getURL(), contact.getUsername(), contact.getPassword());
		
		// The error flag and fingerprint both describe the DownloadTextFromUrl call just made.
		boolean hasErrors = access.get_haveErrorsOccured();
		String mostRecentCertFingerprint = access.getLastOperationServerCertFingerprint();
		
		DownloadResult result = new DownloadResult<DBAppWebContactEntry>(data, hasErrors, contact);
		//store fingerprint for later use
		result.setMostRecentFingerprint(mostRecentCertFingerprint);
		
		//Store sync state
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
				.addSyncStateDownload(access, contact.getDatabaseId());
		
		return result;
	}
}
