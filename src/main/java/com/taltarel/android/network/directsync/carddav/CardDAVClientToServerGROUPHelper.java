package com.taltarel.android.network.directsync.carddav;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.devicecontacthandling.SyncFlagHandling;
import com.taltarel.android.devicecontacthandling.exporting.ExportBaseNew;
import com.taltarel.android.devicecontacthandling.exporting.GroupExportResult;
import com.taltarel.android.devicedatabase.GroupIdentifier;
import com.taltarel.android.statistics.DetailedStatisticEntry;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;
import com.talbenia.carddav.CardDAVObjectBase;
import com.talbenia.carddav.ICardDAV;
import com.talbenia.webdavbase.PutNewResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Group counterpart of the contact helper. What a call does depends on GroupHandling. Category
 * groups are never sent to the server.
 */
public class CardDAVClientToServerGROUPHelper
{

	/**
	 * Handle a group that was deleted on the android device
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param vCardDBAppEntry
	 * @return True if an error occurred, otherwise false.
	 */
	static boolean HandleDeletedGroup(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, DBAppVCardEntry vCardDBAppEntry, GroupHandling groupHandling)
	{
		try
		{
			// The local entry is left in place as well, and the call reports no error.
			if(groupHandling == GroupHandling.CategoryGroup)
				return false; // Category groups are not deleted on the server


			boolean errorOccurredFlag = false;
			// The stored etag is sent along with the delete.
			carddavHandler.DeleteVCardObject(vCardDBAppEntry.getCardDavUri(), vCardDBAppEntry.getCardDavEtag());
			if(carddavHandler.hasLastOperationErrorOccured() == true)
			{
				MyLogger.Log(MessageType.Error,  "CardDAV deletion of vCard failed! (Group)");
				errorOccurredFlag = true;
			}
			else
			{
				// The local entry is only removed once the server delete reported no error.
				ImportvCardsManager.RemoveContactOrGroup(vCardDBAppEntry);
			}
			return errorOccurredFlag;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of deleted group.");
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Upload a new group to the server
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param contactID
	 * @return True if an error occurred, otherwise false.
	 */
	static boolean HandleNewGroup(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, GroupIdentifier contactID, DetailedStatisticsEntryList statisticsEntries, GroupHandling groupHandling)
	{
		try
		{
			ExportBaseNew exportBase = new ExportBaseNew();
			GroupExportResult groupExportResultObj = null;

			boolean hasErrorOccurredFlag = false;

			// The handling mode chooses the export format. Any other mode uploads nothing and
			// reports no error.
			if(groupHandling == GroupHandling.AppleWorkaround30)
			{
				groupExportResultObj = exportBase.ExportGroupVersionV3AppleiCloud(contactID.getGroupAndroidDBId(), dbAppWebContactEntry, false, true, false);
			}
			else if(groupHandling == GroupHandling.NormalGroup40)
			{
				groupExportResultObj = exportBase.ExportGroupVersion4(contactID.getGroupAndroidDBId(), dbAppWebContactEntry, false, true, false);
			}
			else
			{
				return false;//No group is uploaded
			}

			// If the group is not found, only a warning is logged. No statistics entry is written,
			// and no error is reported.
			if(groupExportResultObj.hasvCardElementBeenFound() == true)
			{
				vCard vcardObject = groupExportResultObj.getExportedvCard();
				String vCardString = vcardObject.toString();

				//The file name on the server is based on the uid of the group
				String fileName = UIDHelper.GetUID(vcardObject) + ".vcf";
				PutNewResult resultForThisPut = carddavHandler.PutNewVCardObject(vCardString, fileName);
				if(carddavHandler.hasLastOperationErrorOccured() == true)
				{
					MyLogger.Error("There has been an error recognized after an upload of a new group!");
					hasErrorOccurredFlag = true;
				}
				else
				{
					//We default to the base url plus the filename, if the new returns the new location we will overwrite it afterwards
					String serverUri = StringUtilsNew.addAtEndIfNotAlreadyThere(dbAppWebContactEntry.getURL(), "/") + fileName;

					String etag = null;
					if( resultForThisPut != null )
					{
						if(StringUtilsNew.IsNullOrEmpty(resultForThisPut.getNewLocation()) == false)
						{
							serverUri = resultForThisPut.getNewLocation();
						}
						etag =  resultForThisPut.getEtag();
					}

					//If the etag is empty, just load it from the server
					if( StringUtilsNew.IsNullOrEmpty(etag) == true )
					{
						MyLogger.Info("Executing workaround for etag after new because server did not return etag during the new. (Group)");
						ArrayList<String> uris = new ArrayList<String>();
						uris.add(serverUri);
						java.util.List<CardDAVObjectBase> webDAVObjects =  carddavHandler.GetSpecificVCardObjectsSimpleBasedOnUriRaw(uris);
						if(carddavHandler.hasLastOperationErrorOccured() == true)
						{
							MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new failed (Group)!");
							hasErrorOccurredFlag = true;
						}
						else
						{
							if(ListHelper.HasValues(webDAVObjects) == true)
							{
								CardDAVObjectBase webDAVObject = webDAVObjects.get(0);
								if(webDAVObject.IsValidWebDAVObject() == true)
								{
									etag = webDAVObject.get_etag();
								}
								else
								{
									MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new returned an non valid webdav object. (Group)");
									hasErrorOccurredFlag = true;
								}
							}
							else
							{
								MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new returned an empty list (Group)!");
								hasErrorOccurredFlag = true;
							}
						}
					}

					//Even after that, the etag is still empty, so use a dummy etag
					if( StringUtilsNew.IsNullOrEmpty(etag) == true )
					{
						// The dummy value is never empty, so the entry below is still saved. An
						// error flag set by the failed lookup stays set.
						etag = "dummyEtagLoadingFailed!";
						MyLogger.Warn("Identifying the etag has failed, using a dummy etag to prevent duplicate uploads because creating the group on the server seems to have worked correctly!");
					}

					//Save in the App DB so the new group is recognized during the next sync
					DBAppVCardEntry newVCardDBAppEntry = groupExportResultObj.getMatchingDBAppEntry();
					newVCardDBAppEntry.setCardDavEtag(etag);
					newVCardDBAppEntry.setCardDavUri(serverUri);
					newVCardDBAppEntry.setvCardHashBeforeImport(null);
					DBAppAccessLayer.UpdateOrInsertvCardAppDB(newVCardDBAppEntry);
					// The dirty flag is cleared only after the upload succeeded and the app entry
					// was written.
					SyncFlagHandling.clearDirtyFlag(newVCardDBAppEntry);
				}

				//Add detailed statistic if enabled
				if(statisticsEntries != null && AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true)
				{
					statisticsEntries.AddDetailedEntries(new DetailedStatisticEntry(vcardObject, hasErrorOccurredFlag));
				}
			}
			else
			{
				MyLogger.Warn("New group to upload to carddav server has not been found at android db!");
			}

			return hasErrorOccurredFlag;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of new group.");
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Upload the changes to the group to the server
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param vCardDBAppEntry
	 * @return True if an error occurred, otherwise false.
	 */
	static boolean HandleUpdatedGroup(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, DBAppVCardEntry vCardDBAppEntry, DetailedStatisticsEntryList statisticsEntries, GroupHandling groupHandling)
	{
		try
		{
			ExportBaseNew exportBase = new ExportBaseNew();
			GroupExportResult groupExportResultObj = null;

			boolean hasErrorOccurredFlag = false;

			if(groupHandling == GroupHandling.AppleWorkaround30)
			{
				groupExportResultObj = exportBase.ExportGroupVersionV3AppleiCloud(vCardDBAppEntry.getDeviceContactOrGroupID(), dbAppWebContactEntry, false, true, false);
			}
			else if(groupHandling == GroupHandling.NormalGroup40)
			{
				groupExportResultObj = exportBase.ExportGroupVersion4(vCardDBAppEntry.getDeviceContactOrGroupID(), dbAppWebContactEntry, false, true, false);
			}
			else
			{
				return false;//No group is updated
			}

			if(groupExportResultObj.hasvCardElementBeenFound() == true)
			{
				String vCardString = groupExportResultObj.getExportedvCard().toString();
				String uploadEtag = vCardDBAppEntry.getCardDavEtag(); // Same etag as on server -> will update the object if the etag was correct
				// With OneWayClientToServer the server copy is overwritten whatever its current
				// etag is.
				if(dbAppWebContactEntry.getSyncDirection() == ESyncDirection.OneWayClientToServer)
				{
					uploadEtag = null; //In case we want to force to overwrite the item on the server we have to use a null entry at the etag
				}
				String cardDavUri = vCardDBAppEntry.getCardDavUri();

				// The stored URI is reused for the update.
				String newEtag = carddavHandler.PutUpdateVCardObject(vCardString, cardDavUri, uploadEtag);
				if(carddavHandler.hasLastOperationErrorOccured() == true)
				{
					MyLogger.Error("There has been an error recognized after an upload of a updated group!");
					hasErrorOccurredFlag = true;
				}
				else
				{
					//Etag must be filled after a upload to save this as the new etag
					if(StringUtilsNew.IsNullOrEmpty(newEtag) == true)
					{
						MyLogger.Info("Executing workaround for etag after update because server did not return etag during the update.");
						String serverObjectUri = vCardDBAppEntry.getCardDavUri();
						// The double-brace list is an anonymous ArrayList subclass. It captures
						// serverObjectUri, which must stay effectively final.
						java.util.List<CardDAVObjectBase> webDAVObjects =  carddavHandler.GetSpecificVCardObjectsSimpleBasedOnUriRaw(new ArrayList<String>() { { add(serverObjectUri); }});
						if(carddavHandler.hasLastOperationErrorOccured() == true)
						{
							MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update failed (Group)!");
							hasErrorOccurredFlag = true;
						}
						else
						{
							if(ListHelper.HasValues(webDAVObjects) == true)
							{
								CardDAVObjectBase webDAVObject = webDAVObjects.get(0);
								if(webDAVObject.IsValidWebDAVObject() == true)
								{
									newEtag = webDAVObject.get_etag();
								}
								else
								{
									MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update returned an non valid webdav object. (Group)");
									hasErrorOccurredFlag = true;
								}
							}
							else
							{
								MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update returned an empty list (Group)!");
								hasErrorOccurredFlag = true;
							}
						}
					}

					// Without an etag the entry is not saved and the dirty flag stays set, so the
					// change is still pending.
					if(StringUtilsNew.IsNullOrEmpty(newEtag) == false)
					{
						vCardDBAppEntry.setCardDavEtag(newEtag);
						vCardDBAppEntry.setvCardHashBeforeImport(null);
						DBAppAccessLayer.UpdateOrInsertvCardAppDB(vCardDBAppEntry);

						// The dirty flag is only cleared when the last request reported no error.
						if(carddavHandler.hasLastOperationErrorOccured() == false)
						{
							SyncFlagHandling.clearDirtyFlag(vCardDBAppEntry);
						}
					}
					else
					{
						MyLogger.Error("Etag was null even after workaround, will retry update on next sync.");
						hasErrorOccurredFlag = true;
					}
				}

				//Add detailed statistic if enabled
				if(statisticsEntries != null && AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true)
				{
					// Statistics are recorded for both outcomes, but only if an entry list was
					// passed in.
					statisticsEntries.AddDetailedEntries(new DetailedStatisticEntry(groupExportResultObj.getExportedvCard(), hasErrorOccurredFlag));
				}
			}
			else
			{
				MyLogger.Warn("Group to upload to caldav server has not been found at android DB!");
			}

			return hasErrorOccurredFlag;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of updated group.");
			throw new RuntimeException(ex);
		}
	}

	/**
	 * How group contacts are to be handled by the update process
	 *
	 */
	enum GroupHandling
	{
		/**
		 * NormalGroup40 exports through ExportGroupVersion4, and AppleWorkaround30 through
		 * ExportGroupVersionV3AppleiCloud. CategoryGroup makes every handler return false without
		 * contacting the server.
		 */
		NormalGroup40, AppleWorkaround30, CategoryGroup
	}
}
