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
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.ContactDateEventCreation;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.devicecontacthandling.SyncFlagHandling;
import com.taltarel.android.devicecontacthandling.exporting.ExportBaseNew;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.devicecontacthandling.exporting.ExportHelper;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.vCardUIDContactDeviceStorage;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.statistics.DetailedStatisticEntry;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vCard;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardversion.vCardVersionEnum;
import com.talbenia.carddav.CardDAVObjectBase;
import com.talbenia.carddav.ICardDAV;
import com.talbenia.webdavbase.PutNewResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads new, changed and deleted device contacts to a CardDAV server and keeps the matching app
 * database entries in step. Each handler logs an unexpected exception and rethrows it wrapped in a
 * RuntimeException.
 */
public class CardDAVClientToServerCONTACTSHelper
{

	/**
	 * Changes the TYPE parameter lists of the vCard in place, so it has to run before the vCard is
	 * turned into its upload string. Any exception is logged and swallowed, and the upload goes on
	 * with whatever changes were already made.
	 */
	private static void ApplyTineWorkaround(DBAppWebContactEntry dbAppWebContactEntry, vCard vCardObject)
	{
		// Adjusts the phone number types of vCard 3.0 contacts uploaded to a Tine server
		try
		{
			if(dbAppWebContactEntry == null || vCardObject == null)
				return; // Nothing to do
			if(dbAppWebContactEntry.getCalDavOrCardDAVProvider() != CardDAVProviderApp.Tine)
				return; // Not our provider, no workaround necessary

			if(vCardVersionHelper.GetVersion(vCardObject).getVersion() != vCardVersionEnum.ThreeZero)
				return; // No workaround for other versions needed

			if(vCardObject.HasElement(ElementType.TelList) == true)
			{
				IIterator telListIterator = vCardObject.GetIterator(ElementType.TelList);
				// Only the first TelList container is walked; numbers in any further container are
				// left as they are.
				vCardContainerArrayListGeneric telList = telListIterator.next(vCardContainerArrayListGeneric.class);
				IIterator telIterator = telList.GetIterator(ElementType.Tel);
				while(telIterator.hasNext() == true)
				{
					vCardTel tel = telIterator.next(vCardTel.class);
					if(tel.getParams().HasElement(ElementType.ParamTYPE) == true)
					{
						// Find out if cell is contained in the type list and that work is not
						vCardParamType type = tel.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
						List params = type.getValue();
						// Example: TYPE=cell,home gains the extra label below, and TYPE=cell,work
						// gains voice further down.
						if(EnumHelper.containsEnum(params, TypeParamEnumTelV3V2.cell) == true) // Has Cell
						{
							if(EnumHelper.containsEnum(params, TypeParamEnumTelV3V2.work) == false) // but does not have Work
							{
								// Add an experimental IPHONE label based on the home type
								ISupportNoneStandardEnum entry = NoneStaticEnumData.getUnknownType(TypeParamEnumTelV3V2.home);
								entry.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard("IPHONE"));
								params.add(entry);
							}
						}

						// Numbers that are both cell and work additionally get the voice type
						if(EnumHelper.containsEnum(params, TypeParamEnumTelV3V2.cell) == true && EnumHelper.containsEnum(params, TypeParamEnumTelV3V2.work) == true)
						{
							params.add(TypeParamEnumTelV3V2.voice);
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error occured when applying tine workaround.");
		}
	}

	/**
	 * Checks if the server url has changed and returns the correct url (in other words it will give priority to the detected url by the carddav library then to the current url).
	 * @param carddavHandler The carddav handler implementation
	 * @param webContactEntry The entry with the currently used URL
	 * @return The correct url
	 */
	private static String getServerBaseUrl(ICardDAV carddavHandler, DBAppWebContactEntry webContactEntry)
	{
		String serverBaseUrl = StringUtilsNew.addAtEndIfNotAlreadyThere(webContactEntry.getURL(), "/");

		// See if the carddav entry has a different url (e.g. after a redirect)
		if(carddavHandler != null && carddavHandler.GetSettings() != null && carddavHandler.GetSettings().get_url() != null)
		{
			String latestCorrectURL = carddavHandler.GetSettings().get_url().toString();
			latestCorrectURL = StringUtilsNew.addAtEndIfNotAlreadyThere(latestCorrectURL, "/");
			// A difference in case alone does not count as a changed URL.
			if(StringUtilsNew.EqualsIgnoreCaseAndNull(serverBaseUrl, latestCorrectURL) == false)
			{
				MyLogger.Info("The server url seems to have changed because of a redirect, OLD:" + serverBaseUrl + " NEW:" + latestCorrectURL);
				serverBaseUrl = latestCorrectURL;
			}
		}

		return serverBaseUrl;
	}

	/**
	 * Handle a contact that was deleted on the android device
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param vCardDBAppEntry
	 * @return True if an error occurred, otherwise false.
	 */
	static boolean HandleDeletedContact(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, DBAppVCardEntry vCardDBAppEntry)
	{
		try
		{
			Boolean hasErrorOccurred = false;
			// The stored etag is sent along with the delete.
			carddavHandler.DeleteVCardObject(vCardDBAppEntry.getCardDavUri(), vCardDBAppEntry.getCardDavEtag());
			if(carddavHandler.hasLastOperationErrorOccured() == true)
			{
				MyLogger.Log(MessageType.Error, "CardDAV deletion of vCard failed! (Group)");
				hasErrorOccurred = true;
			}
			else
			{
				// The local entry is only removed once the server delete reported no error. On
				// failure the app entry stays in place.
				ImportvCardsManager.RemoveContactOrGroup(vCardDBAppEntry);
			}
			return hasErrorOccurred;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of deleted contact.");
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Upload a new contact to the server
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param contactID
	 * @return
	 */
	static ENewContactSyncState HandleNewContact(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, ContactIdentifier contactID, DetailedStatisticsEntryList statisticsEntries)
	{
		try
		{
			Boolean hasErrorOccurred = false;

			// The vCard version is taken from the address data the server supports. It is stored
			// with the new entry below.
			vCardVersionEnum requestedVCardVersion = CardDavOptimizedOneWaySyncClientToServer.ConvertSupportedAddressData(carddavHandler.getSupportedAddressDataLevel()); //Version based on the address data supported by the server
			vCardUIDContactDeviceStorage vCardDeviceStorage = DBDeviceAccessLayer.ReadContactWithUID(contactID.getContactAndroidDBId(), requestedVCardVersion); //Read the contact from the database
			// If the contact is not found, only a warning is logged. No statistics entry is
			// written, and the result is EveryhtingWasFine.
			if(vCardDeviceStorage.hasvCardElementBeenFound() == true)
			{
				vCard vcardObject = vCardDeviceStorage.getvCard();

				//Validate that the exported contact:
				if(ExportHelper.IsExportedVCardValid(vcardObject) == false)
				{
					MyLogger.Log(MessageType.Warn, "One of the new contacts has incorrect data stored at the database. Ignoring it!");
					MyLogger.Log(MessageType.Debug, "Ignored contact data:" + vcardObject.toString());
					MyLogger.Log(MessageType.Debug, "Ignored contact Android DB ID:" + contactID.getContactAndroidDBId());
					return ENewContactSyncState.ContactIgnoredBecauseItWasCorrupt; //Corrupt contacts get a special return code
				}

				// In case the server is tine, we need to check a couple of things:
				ApplyTineWorkaround(dbAppWebContactEntry, vcardObject);

				// The string is built after the Tine workaround so the upload contains its
				// changes.
				String vCardString = vcardObject.toString();

				//The file name on the server is based on the uid of the contact
				String fileName = vCardDeviceStorage.getUid() + ".vcf";
				PutNewResult resultForThisPut =  carddavHandler.PutNewVCardObject(vCardString, fileName);
				if(carddavHandler.hasLastOperationErrorOccured() == true)
				{
					MyLogger.Error("There has been an error recognized after an upload of a new contact!");
					hasErrorOccurred = true;
				}
				else
				{
					String serverUri = getServerBaseUrl(carddavHandler, dbAppWebContactEntry) + fileName; //We default to the base url plus the filename, if the new returns the new location we will overwrite it afterwards

					String etag = null;
					if( resultForThisPut != null )
					{
						if(StringUtilsNew.IsNullOrEmpty(resultForThisPut.getNewLocation()) == false)
						{
							serverUri = resultForThisPut.getNewLocation();
						}
						etag = resultForThisPut.getEtag();
					}


					// If the etag is empty, just load it from the server
					if (StringUtilsNew.IsNullOrEmpty(etag) == true)
					{
						MyLogger.Info("Executing workaround for etag after new because server did not return etag during the new. (Contact)");
						ArrayList<String> uris = new ArrayList<String>();
						uris.add(serverUri);
						java.util.List<CardDAVObjectBase> webDAVObjects = carddavHandler.GetSpecificVCardObjectsSimpleBasedOnUriRaw(uris);
						if (carddavHandler.hasLastOperationErrorOccured() == true)
						{
							MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new failed (Contact)!");
							hasErrorOccurred = true;
						}
						else
						{
							if (ListHelper.HasValues(webDAVObjects) == true)
							{
								CardDAVObjectBase webDAVObject = webDAVObjects.get(0);
								if (webDAVObject.IsValidWebDAVObject() == true)
								{
									etag = webDAVObject.get_etag();
								}
								else
								{
									MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new returned an non valid webdav object. (Contact)");
									hasErrorOccurred = true;
								}
							}
							else
							{
								//Server did not even return a list
								MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload new returned an empty list (Contact)!");
								hasErrorOccurred = true;
							}
						}
					}

					// Even after that, the etag is still empty, so use a dummy etag
					if( StringUtilsNew.IsNullOrEmpty(etag) == true )
					{
						// The dummy value is never empty, so the entry below is still saved. An
						// error flag set by the failed lookup stays set.
						etag = "dummyEtagLoadingFailed!";
						MyLogger.Warn("Identifying the etag has failed, using a dummy etag to prevent duplicate uploads because creating the contact on the server seems to have worked correctly!");
					}

					// Save in the App DB so the new contact is recognized during the next sync
					DBAppVCardEntry newVCardDBAppEntry = new DBAppVCardEntry(-1L);
					newVCardDBAppEntry.setCardDavEtag(etag);
					newVCardDBAppEntry.setCardDavUri(serverUri);
					newVCardDBAppEntry.setContactType(DBEntryContactType.Contact); // Set the type to contact
					newVCardDBAppEntry.setDeviceContactOrGroupID(contactID.getContactAndroidDBId());
					newVCardDBAppEntry.setvCardHashBeforeImport(null);
					newVCardDBAppEntry.setvCardUid(vCardDeviceStorage.getUid());
					// The version recorded is the one requested for export.
					newVCardDBAppEntry.setvCardVersion(vCardVersionHelper.Convert(requestedVCardVersion)); //Save the version of the uploaded vCard
					newVCardDBAppEntry.setWebContactSourceDBID( dbAppWebContactEntry.getDatabaseId() );

					// Calendar dates are refreshed before the entry is written, so they are saved
					// together with it.
					ContactDateEventCreation.RefreshCalendarContactDates(vcardObject, newVCardDBAppEntry);
					DBAppAccessLayer.UpdateOrInsertvCardAppDB(newVCardDBAppEntry);
					// The dirty flag is cleared only after the upload succeeded and the app entry
					// was written.
					SyncFlagHandling.clearDirtyFlag(newVCardDBAppEntry);
				}

				//Add detailed statistic if enabled
				if(statisticsEntries != null && AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true)
				{
					statisticsEntries.AddDetailedEntries(new DetailedStatisticEntry(vcardObject, hasErrorOccurred));
				}

			}
			else
			{
				MyLogger.Warn("New contact to upload to carddav server has not been found at android db!");
			}

			return hasErrorOccurred == true ? ENewContactSyncState.ErrorOccuredDuringSync : ENewContactSyncState.EveryhtingWasFine;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of new contact.");
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Upload the changes to the contact to the server
	 * @param carddavHandler
	 * @param dbAppWebContactEntry
	 * @param vCardDBAppEntry
	 * @return True if an error occurred, otherwise false.
	 */
	static boolean HandleUpdatedContact(ICardDAV carddavHandler, DBAppWebContactEntry dbAppWebContactEntry, DBAppVCardEntry vCardDBAppEntry, DetailedStatisticsEntryList statisticsEntries)
	{
		try
		{
			new DBDeviceAccessLayer();

			Boolean hasErrorOccurred = false;

			// Load the existing contact version
			ExportContactVersion actualVersion = ExportContactVersion.Convert(CardDavOptimizedOneWaySyncClientToServer.ConvertSupportedAddressData(carddavHandler.getSupportedAddressDataLevel()));
			vCardVersionEnum checkedVersion = ExportBaseNew.GetVersionForExport(actualVersion, vCardDBAppEntry);
			vCardUIDContactDeviceStorage vCardDeviceStorage = DBDeviceAccessLayer.ReadContactWithUID(vCardDBAppEntry.getDeviceContactOrGroupID(), checkedVersion);

			// Export the new version and submit it to the server
			if(vCardDeviceStorage.hasvCardElementBeenFound() == true)
			{
				// In case the server is tine, we need to check a couple of things:
				ApplyTineWorkaround(dbAppWebContactEntry, vCardDeviceStorage.getvCard());

				String vCardString = vCardDeviceStorage.getvCard().toString();
				String uploadEtag = vCardDBAppEntry.getCardDavEtag(); // Same etag as on server -> will update the object if the etag was correct
				// With OneWayClientToServer the server copy is overwritten whatever its current
				// etag is.
				if(dbAppWebContactEntry.getSyncDirection() == ESyncDirection.OneWayClientToServer)
				{
					uploadEtag = null; //In case we want to force to overwrite the item on the server we have to use a null entry at the etag
				}
				String cardDavUri = vCardDBAppEntry.getCardDavUri();

				// The stored URI is reused. It is not rebuilt from the base URL and the uid.
				String newEtag = carddavHandler.PutUpdateVCardObject(vCardString, cardDavUri, uploadEtag);
				if(carddavHandler.hasLastOperationErrorOccured() == true)
				{
					MyLogger.Error("There has been an error recognized after an upload of a updated contact! (Contact)");
					hasErrorOccurred = true;
				}
				else
				{
					//Etag must be filled after a upload to save this as the new etag
					if( StringUtilsNew.IsNullOrEmpty(newEtag) == true)
					{
						MyLogger.Info("Executing workaround for etag after update because server did not return etag during the update. (Contact)");
						String uriOrURL = vCardDBAppEntry.getCardDavUri();

						java.util.List<String> uris = new ArrayList<String>();
						uris.add(uriOrURL);
						java.util.List<CardDAVObjectBase> webDAVObjects = carddavHandler.GetSpecificVCardObjectsSimpleBasedOnUriRaw(uris);
						if(carddavHandler.hasLastOperationErrorOccured() == true)
						{
							MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update failed (Contact)!");
							hasErrorOccurred = true;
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
									MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update returned an non valid webdav object. (Contact)");
									hasErrorOccurred = true;
								}
							}
							else
							{
								MyLogger.Log(MessageType.Error, "CardDAV checkup for etag after upload update returned an empty list (Contact)!");
								hasErrorOccurred = true;
							}
						}
					}

					// There is no dummy etag here. Without an etag the entry is not saved and the
					// dirty flag stays set, so the change is still pending.
					if(StringUtilsNew.IsNullOrEmpty(newEtag) == false)
					{
						vCardDBAppEntry.setCardDavEtag(newEtag);
						vCardDBAppEntry.setvCardHashBeforeImport(null);
						ContactDateEventCreation.RefreshCalendarContactDates(vCardDeviceStorage.getvCard(), vCardDBAppEntry);
						DBAppAccessLayer.UpdateOrInsertvCardAppDB(vCardDBAppEntry);
						SyncFlagHandling.clearDirtyFlag(vCardDBAppEntry);
					}
					else
					{
						MyLogger.Error("Etag was null even after workaround, will retry update on next sync. (Contact)");
						hasErrorOccurred = true;
					}
				}

				//Add detailed statistic if enabled
				if(statisticsEntries != null && AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true)
				{
					statisticsEntries.AddDetailedEntries(new DetailedStatisticEntry(vCardDeviceStorage.getvCard(), hasErrorOccurred));
				}
			}
			else
			{
				MyLogger.Warn("Contact to upload to caldav server has not been found at android DB!");
			}

			return hasErrorOccurred;
		}

		catch (Exception ex)
		{
			MyLogger.Log(ex,  "Error during handling of updated contact.");
			throw new RuntimeException(ex);
		}
	}
}
