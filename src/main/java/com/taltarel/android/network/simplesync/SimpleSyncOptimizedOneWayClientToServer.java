/*
 * Uploads a web contact's device contacts in one direction. It exports all contacts, compares them
 * with the app database to find new, updated and deleted entries, and uploads one combined text
 * bundle through UploadFinalContactDataToServer, which each subclass supplies, but only when
 * something changed. After a successful upload, new and updated entries get a fresh parser hash,
 * are saved to the app database and have their dirty flag cleared, and deleted entries are
 * removed. Statistics are returned on every path, and the error flag is cleared only after a
 * successful upload or when there was nothing to upload.
 */
package com.taltarel.android.network.simplesync;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.networkmanagement.ISyncClientToServer;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.ContactDateEventCreation;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.devicecontacthandling.SyncFlagHandling;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.devicecontacthandling.exporting.ExportHelper;
import com.taltarel.android.devicecontacthandling.exporting.ExportResult;
import com.taltarel.android.network.directsync.carddav.SyncStateHelper;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;
import com.taltarel.android.statistics.DetailedStatisticEntry;
import com.taltarel.android.statistics.SyncStatisticsOptimizedClientToServer;
import com.calnetro.ParserHash;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class SimpleSyncOptimizedOneWayClientToServer implements ISyncClientToServer<DBAppWebContactEntry>
{	

	//-------------------------------------------------------------------------------------------------------------------
	private boolean isAnyVCardOnlyUID(List<DBAppVCardEntry> allKnownVCardEntries)
	{
		if (allKnownVCardEntries != null)
		{
			for (DBAppVCardEntry currentEntry : allKnownVCardEntries)
			{
				if (StringUtilsNew.IsNullOrEmpty(currentEntry.getvCardUid()) == true)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	private boolean isInArchiveMode(DBAppWebContactEntry webContact)
	{
		// A null web contact is not in archive mode; only the Archive sync direction counts.
		if (webContact == null)
			return false;
		
		boolean returnValue = false;
		if (webContact.getSyncDirection() == ESyncDirection.Archive)
		{
			returnValue = true;
		}
		
		return returnValue;
	}
	
	//-------------------------------------------------------------------------------------------------------------------	
	@Override
	public BaseSyncStatisticsOptimizedClientToServer Sync(boolean pushNewEntries, DBAppWebContactEntry syncWithClientToServer)
	{
		// pushNewEntries is ignored, and the work goes to the private overload.
		return Sync(syncWithClientToServer);
	}
	/**
	 * Never returns null: statistics are built after the guarded block even when it breaks early
	 * or throws.
	 */
	private SyncStatisticsOptimizedClientToServer Sync(DBAppWebContactEntry webContact)
	{
		MyLogger.Log(MessageType.Debug, "Execution simple file sync client to server.");
		
		SyncStatisticsOptimizedClientToServer returnValue = null;
		int countAll = 0;
		int countNew = 0;
		int countDeleted = 0;
		int countUpdated = 0;
		DetailedStatisticsEntryList newAppointments = new DetailedStatisticsEntryList();
		DetailedStatisticsEntryList updatedAppointments = new DetailedStatisticsEntryList();
		// Starts as true, so a null contact, a contact without a sync account, a missing Android
		// account or an exception all report failure.
		boolean haveErrors = true; 
		try
		{
			FilterResult<ExportResult> filterNew = null;
			FilterResult<ExportResult> filterUpdated = null;
			FilterResult<DBAppVCardEntry> filterDeleted = null;
			
			List<ExportResult> allExportedItems = null;
			
			// The do-while(false) lets the break for a missing account skip to the statistics code
			// below.
			do 
			{
				if (webContact != null)
				{
					if (webContact.HasSyncAccountDefined())
					{
						//check if account available!
						if (AndroidAccountManagement.ExistsAccount(webContact.getAndroidSyncAccountName()) == false)
						{
							// The address book state is reported before the sync is abandoned.
							SyncStateHelper.reportAddressbookState(webContact, EAffectedSyncDirection.Upload);							
							MyLogger.Log(MessageType.Error, "Sync account seems to be not available!");
							break;
						}
						
						allExportedItems = ExportHelper.ExportAllContacts(ExportContactVersion.PrefereVersion3,webContact,false);

						DBAppAccessLayer dbAccess = new DBAppAccessLayer();
						// These stored entries feed both the deletion filter and the missing-UID
						// check.
						List<DBAppVCardEntry> dbEntries = dbAccess.GetAllVCardDBEntriesForWebContact(webContact.getDatabaseId());
						
						filterNew = SimpleFileSyncFilteringClientToServer.FilterForNewElementsOnClient(allExportedItems);
						filterUpdated = SimpleFileSyncFilteringClientToServer.FilterForUpdatedElementsOnClient(webContact.getAndroidSyncAccountName(),"com.taltarel.android.contactsyncaccount", allExportedItems);
						filterDeleted = SimpleFileSyncFilteringClientToServer.FilterForDeletedElementsOnClient(webContact.getAndroidSyncAccountName(),"com.taltarel.android.contactsyncaccount", dbEntries);
						
						// These keys from the deleted entries are later matched against each
						// export's app db id to keep deleted contacts out of the bundle.
						TreeSet<Long> deletedEntryHash = SimpleFileSyncFilteringClientToServer.CreateHashListForComparisonDbEntry(filterDeleted.getFilterResult());
						
						countNew = filterNew.GetElementCount();
						countUpdated = filterUpdated.GetElementCount(); 
						countDeleted = filterDeleted.GetElementCount();
						// countAll includes exports that are later left out of the bundle.
						countAll = allExportedItems.size();
						
						boolean contactsServerMissUid = isAnyVCardOnlyUID(dbEntries);						
						boolean changeAvailable = true;
						// Example: with no new, updated or deleted entries and a UID on every
						// stored entry, nothing is uploaded and the sync ends without error.
						if (filterDeleted.hasElements() == false && filterNew.hasElements() == false && filterUpdated.hasElements() == false && contactsServerMissUid == false)
						{
							changeAvailable = false;
						}
						
							MyLogger.Info("Have there been changed on the device to upload:" + changeAvailable);
							MyLogger.Info("Contacts on server are missing uids, upload with generated uids:" + contactsServerMissUid);
							
							// An error in any filter stops the sync before the upload, with the
							// error flag set.
							if (filterNew.haveErrorsOccured() == false && filterUpdated.haveErrorsOccured() == false && filterDeleted.haveErrorsOccured() == false)
							{
								if (changeAvailable)
								{
									//strip the deleted ones out of the upload bundle
									List<ExportResult> filteredForUpload = new ArrayList<ExportResult>();
									// The bundle holds every exported contact except the deleted
									// ones, not only the changed ones.
									for (ExportResult currentResult : allExportedItems)
									{
										if (currentResult.getMatchingDBAppEntry() != null)
										{
											long appDbId = currentResult.getMatchingDBAppEntry().getAppDbID();
											
											//do not re-add all the elements which shall be deleted!
											if (appDbId == -1 || deletedEntryHash.contains(appDbId) == false)
											{
												filteredForUpload.add(currentResult);
											}
										}
										else
										{
											// Exports without a matching entry are logged and left
											// out of the bundle.
											MyLogger.Log(MessageType.Error, "Got export result where the matching app db entry was null!");
										}
									}
									
									MyLogger.Log(MessageType.Debug, "Exported elements count:" + allExportedItems.size() + " Exported Elements which are not deleted:" + filteredForUpload.size() + " Deleted elements tree size:" + deletedEntryHash.size());
									String dataToUpload = ExportHelper.ConvertExportResultToString(filteredForUpload, false);
																		
									String url = webContact.getURL();
									String baseUrl = url.substring(0,url.lastIndexOf('/'));
									String username = webContact.getUsername();
									String password = webContact.getPassword();
									
									// True from the subclass means the upload failed, so no
									// database bookkeeping runs, dirty flags stay set and
									// haveErrors stays true.
									if (UploadFinalContactDataToServer(url,baseUrl,username,password,dataToUpload,isInArchiveMode(webContact),webContact) == true)
									{
										MyLogger.Log(MessageType.Warn, "Error detected during upload!");
									}
									else
									{
										MyLogger.Log(MessageType.Debug, "Upload finished correctly!");
										
										for (ExportResult currentAddResult : filterNew.getFilterResult())
										{
											DBAppVCardEntry currentVCardEntry = currentAddResult.getMatchingDBAppEntry();
											// Stores the parser hash of the exact vCard that was
											// uploaded on the entry before it is saved.
											currentVCardEntry.setvCardHashBeforeImport(ParserHash.GetParserHash(currentAddResult.getExportedvCard()));
											
											//following may not be needed:
											ContactDateEventCreation.RefreshCalendarContactDates(currentAddResult.getExportedvCard(), currentVCardEntry);
											
											DBAppAccessLayer.UpdateOrInsertvCardAppDB(currentVCardEntry);

											// The dirty flag is cleared only after the entry has
											// been saved with its new hash.
											SyncFlagHandling.clearDirtyFlag(currentVCardEntry);
											
											// Detailed entries are collected only when the
											// enhanced statistics setting is on; the counts are
											// kept either way.
											if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
											{
												newAppointments.AddDetailedEntries(new DetailedStatisticEntry(currentAddResult.getExportedvCard(),false));
											}
										}
										
										for (ExportResult currentUpdateResult : filterUpdated.getFilterResult())
										{
											// Updated entries go through the same hash, save and
											// flag steps as the new ones.
											DBAppVCardEntry currentVCardEntry = currentUpdateResult.getMatchingDBAppEntry();
											currentVCardEntry.setvCardHashBeforeImport(ParserHash.GetParserHash(currentUpdateResult.getExportedvCard()));
											
											//following may not be needed:
											ContactDateEventCreation.RefreshCalendarContactDates(currentUpdateResult.getExportedvCard(), currentVCardEntry);
											
											DBAppAccessLayer.UpdateOrInsertvCardAppDB(currentVCardEntry);
											
											SyncFlagHandling.clearDirtyFlag(currentVCardEntry);

											if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
											{
												updatedAppointments.AddDetailedEntries(new DetailedStatisticEntry(currentUpdateResult.getExportedvCard(),false));
											}
										}
										
										// Device entries are removed only after a successful
										// upload and after the bookkeeping for new and updated
										// entries.
										ImportvCardsManager.RemoveContactOrGroup(filterDeleted.getFilterResult());									
										
										haveErrors = false;
									}
								}
								else
								{
									// With nothing to upload the sync counts as successful.
									haveErrors = false;
								}							
							}
							else
							{
								haveErrors = true;
								MyLogger.Log(MessageType.Error, "Errors found during optimized simple file sync client to server filtering.");
							}
					}
					else
					{
						MyLogger.Log(MessageType.Warn, "WebContact has no sync account assigned.");
					}
				}
				else
				{
					MyLogger.Log(MessageType.Warn, "WebContact has been null.");
				}
			} while (false);			
			
		}
		catch (Exception e)
		{
			// haveErrors stays true, because each path clears it only as its last step.
			MyLogger.Log(e, "Exception during simple file sync client to server.");
		}
		
		// Counts stay 0 when the sync stopped before filtering.
		SyncStatisticsOptimizedClientToServer resultStatistics = new SyncStatisticsOptimizedClientToServer(webContact,countAll,countNew,countDeleted,countUpdated); 
		resultStatistics.getUpdatedAppointmentDetails().AddDetailedEntries(updatedAppointments);
		resultStatistics.getNewAppointmentDetails().AddDetailedEntries(newAppointments);
		resultStatistics.setHaveErrorsOccured(haveErrors);
		
		returnValue = resultStatistics;
		
		return returnValue;
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	abstract protected boolean UploadFinalContactDataToServer(String url,String baseUrl,String username,String password,String dataToUpload,boolean isArchiveMode,DBAppWebContactEntry webContact);
	
}
