/*
 * Supplies BaseNetworking with the contact-sync pieces it delegates: storing entries, publishing a
 * sync-started notification, restoring deleted accounts, enterprise licence checks, the
 * fingerprint helper and statistics display. Two factory methods choose a client-to-server or
 * server-to-client implementation from the ESyncMode, and simple downloads go through
 * VCardNetworkAccess. After a one-way download, the lines are parsed into vCards, non-empty
 * results are queued in the app's data storage for import, and a contact-count statistic is
 * attached to the last sync state.
 */
package com.taltarel.android.network;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.networkmanagement.BaseNetworking;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.networkmanagement.ISimpleNetworkAccess;
import com.valvolia.networkmanagement.ISyncClientToServer;
import com.valvolia.networkmanagement.ISyncServerToClient;
import com.valvolia.statistics.BaseDisplayStatistics;
import com.valvolia.statistics.BaseStatisticsSimpleDownload;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.androidaccounts.RestoreDeletedWebContactAccounts;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.WebContactDownloadData;
import com.taltarel.android.network.directsync.carddav.CardDavOptimizedOneWaySyncClientToServer;
import com.taltarel.android.network.directsync.carddav.CardDavOptimizedOneWaySyncServerToClient;
import com.taltarel.android.network.simplesync.SimpleSyncCloudOneWayClientToServer;
import com.taltarel.android.network.simplesync.SimpleSyncCloudOneWayServerToClient;
import com.taltarel.android.network.simplesync.SimpleSyncFTPOneWayClientToServer;
import com.taltarel.android.network.simplesync.SimpleSyncFTPOneWayServerToClient;
import com.taltarel.android.network.simplesync.SimpleSyncHTTPOneWayClientToServer;
import com.taltarel.android.network.simplesync.SimpleSyncHTTPOneWayServerToClient;
import com.taltarel.android.network.simplesync.SimpleSyncLocalFileOneWayClientToServer;
import com.taltarel.android.network.simplesync.SimpleSyncLocalFileOneWayServerToClient;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;
import com.taltarel.android.statistics.DisplayStatistics;
import com.taltarel.android.statistics.StatisticsWebContactDownload;
import com.taltarel.licensing.ManualLicense;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vCard;
import com.calnetro.calneTroFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * There should be no public method in here, but all methods should be overwriting methods from a parent or interface.
 */
public class Networking extends BaseNetworking<DBAppWebContactEntry, Void>
{
	/**
	 * Shared instance; the class declares no other fields, so one instance can serve every caller.
	 */
	public static final Networking HELPER = new Networking();

	@Override
	protected void storeChangedComplexConfigInAppDB(DBAppWebContactEntry currentUrl)
	{
		DBAppAccessLayer.UpdateOrInsert(currentUrl);
	}

	/**
	 * Publishes a SyncWebContact notification carrying the entry to the app's internal
	 * notification publisher.
	 */
	@Override
	protected void startedExecutingSyncFireEvent(DBAppWebContactEntry contact)
	{	AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebContactNotify(WebContactNotify.WebContactNotifyType.SyncWebContact, contact));
	}

	@Override
	protected void restoreDeletedAccountsAndDataStorage(List<DBAppWebContactEntry> webContacts)
	{	RestoreDeletedWebContactAccounts.storeAndRestoreWebContactAdressbookData(webContacts);
	}
	
	/**
	 * A fresh ManualLicense is created on each call, so the licence answer is looked up every time
	 * rather than cached here.
	 */
	@Override
	protected boolean ShouldCheckEnterpriseOfflineLicensing()
	{
		return new ManualLicense().UsesEnterpriseOfflineLicense();
	}

	@Override
	protected BaseCertificateFingerprintHelper getCertFinterprintHelper() 
	{
		return CertificateFingerprintHelper.HELPER;
	}

	@Override
	protected BaseDisplayStatistics getStatisticDisplay() 
	{
		return new DisplayStatistics();
	}
	
	@Override
	protected ISimpleNetworkAccess<DBAppWebContactEntry> getSimpleDownloadNetworkAccess()
	{
		return new VCardNetworkAccess();
	}
	
	@Override
	protected boolean IsWebiCalValidForEnterpriseLicense(DBAppWebContactEntry contact)
	{
		return new ManualLicense().IsWebContactAllowedEnterpriseLicense(contact);
	}
	
	/**
	 * Create a client to server sync for sending client data to the server
	 * @param syncMode
	 * @return
	 */
	@Override
	protected ISyncClientToServer<DBAppWebContactEntry> getClientToServerNetworkAccess(ESyncMode syncMode)
	{	return getClientToServerNetworkAccess(syncMode, new ArrayList<Void>());//no complex config
	}
	
	/**
	 * Create a client to server sync for sending client data to the server
	 * @param syncMode
	 * @param complexConfig
	 * @return
	 */
	@Override
	protected ISyncClientToServer<DBAppWebContactEntry> getClientToServerNetworkAccess(ESyncMode syncMode, List<Void> complexConfig)
	{
		// The complexConfig list is never read; only syncMode picks the class. A null syncMode
		// would throw NullPointerException at this switch, as Java does when switching on a null
		// enum.
		switch(syncMode)
    	{
    	case HTTP:
    		return new SimpleSyncHTTPOneWayClientToServer();
    	case FTP:
    		return new SimpleSyncFTPOneWayClientToServer();
    	case File:
    		return new SimpleSyncLocalFileOneWayClientToServer();
    	case CardDAV:
    		return new CardDavOptimizedOneWaySyncClientToServer();
    	case Cloud:
    		return new SimpleSyncCloudOneWayClientToServer();
    	default:
    	}
    	
    	// Reached only for modes without a case above; the caller then receives null and must
    	// handle it.
    	MyLogger.Error("Unsupported sync mode used for client to server network access");
    	return null;
	}
	
	/**
	 * Create a server to client sync for receiving server data on the client
	 * @param syncMode
	 * 	Usually the sync mode of the single WebContact existing to sync, but could also be a different sync mode
	 * @param complexConfigMultipleSyncConnections
	 * @param complexConfigSyncMode
	 * @return
	 */
	@Override
	protected ISyncServerToClient<DBAppWebContactEntry, Void> getServerToClientNetworkAcess(ESyncMode syncMode,
			boolean complexConfigMultipleSyncConnections, ComplexConfigSyncMode complexConfigSyncMode)
	{
		// Every transport receives the multiple-connections flag, and no transport reads
		// complexConfigSyncMode directly.
		switch(syncMode)
    	{
    	case HTTP:
    		return new SimpleSyncHTTPOneWayServerToClient(complexConfigMultipleSyncConnections);
    	case FTP:
    		return new SimpleSyncFTPOneWayServerToClient(complexConfigMultipleSyncConnections);
    	case File:
    		return new SimpleSyncLocalFileOneWayServerToClient(complexConfigMultipleSyncConnections);
    	case Cloud:
    		return new SimpleSyncCloudOneWayServerToClient(complexConfigMultipleSyncConnections);
    	// CardDAV alone also gets a boolean that is true exactly when complexConfigSyncMode equals
    	// AutoSyncMode.
    	case CardDAV:
    		return new CardDavOptimizedOneWaySyncServerToClient(
    					complexConfigMultipleSyncConnections, complexConfigSyncMode == ComplexConfigSyncMode.AutoSyncMode);
    	default:
    	}
    	
    	// As in the client-to-server factory, an unhandled mode logs an error and returns null.
    	MyLogger.Error("Unsupported sync mode used for server to client network access");
		return null;
	}
	
	@Override
	protected BaseStatisticsSimpleDownload parseAndStoreOneWayDataReturnStatistic(DBAppWebContactEntry shownContact,
			DownloadResult<DBAppWebContactEntry> result)
	{
		// Stays 0 when anything in the try block throws, so a statistic is still recorded for the
		// download, just with zero contacts.
		Integer numContacts = 0;
		
		try//parsing issues must not prevent storing the statistics
		{
			//secondly parse data to be able to give data to our app
			vCard[] vcards = calneTroFactory.createParserAndParse(result.getDownloadedLinesOfData()).GetVCards();
			
			// The complex config from the download result travels with the parsed cards into the
			// import queue.
			WebContactDownloadData data = new WebContactDownloadData(Arrays.asList(vcards), result.getComplexConfig());
			// Downloads that parse to no cards are not queued, so the import queue only receives
			// non-empty batches.
			if(ListHelper.HasValues(data.vcards))
			{
				AppState.getInstance().getDataStorage().getWebContactDownloadDataForImport().add(data);
			}
			// Counting happens after queuing. If queuing throws, the catch leaves numContacts at 0
			// even though parsing succeeded.
			numContacts = ParserDetailsAccessHelper.countContent(vcards);
		}
		catch(Exception e)
		{
			// Any Exception from parsing, queuing or counting is logged and swallowed, so
			// execution always reaches the statistics step.
			MyLogger.Log(e, "Error parsing one way download result!");
		}		
		
		//Create one way sync statistics
		StatisticsWebContactDownload stats = new StatisticsWebContactDownload(shownContact.getConfigName(),
												shownContact.getURL(), numContacts);
		
		//Add statistics to database for later reference
		new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext())
			.attachSyncStatisticsToLastSync(shownContact, stats);
		
		// The same statistics object is attached to the last sync state and also returned to the
		// caller.
		return stats;
	}
	
	
}
