/*
 * Pushes local changes to the contacts in a device sync account up to a CardDAV address book, in
 * one direction only. Sync checks the account and opens the connection, then hands off to
 * HandleSync. HandleSync compares the app database's stored vCard entries with the device contacts
 * to find new, updated and deleted contacts and uploads each one. It then collects the identifiers
 * of those changed contacts so HandleExternalGroups can find the groups they touch. Counts and
 * per-item details from both steps are merged into one statistics object, which Sync attaches to
 * the stored sync state.
 */
package com.taltarel.android.network.directsync.carddav;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.ISyncClientToServer;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appdatabase.EWebContactCardDAVGroupMode;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.GroupIdentifier;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultDeletedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;
import com.taltarel.android.statistics.SyncStatisticsOptimizedClientToServer;
import com.calnetro.vcardversion.vCardVersionEnum;
import com.talbenia.carddav.ICardDAV;
import com.talbenia.carddav.SupportedAddressData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardDavOptimizedOneWaySyncClientToServer implements ISyncClientToServer<DBAppWebContactEntry> {
	/**
	 * Maps the server's advertised address-data level to the vCard version to write, falling back
	 * to 3.0. Because the switch is on an enum, a null code throws a NullPointerException rather
	 * than returning the default.
	 */
	public static vCardVersionEnum ConvertSupportedAddressData(SupportedAddressData code) {
		vCardVersionEnum result = vCardVersionEnum.ThreeZero;
		switch (code) {
		case ThreeZero:
			result = vCardVersionEnum.ThreeZero;
			break;
		case FourZero:
			result = vCardVersionEnum.FourZero;
			break;
		case ThreeZeroAndFourZero:
			// both versions are supported, 4.0 is preferred
			result = vCardVersionEnum.FourZero;
			break;
		}

		return result;
	}
	
	/**
	 * Chooses how groups are represented on the server. Any null input, a null address-data level
	 * or a null group mode leaves the default CategoryGroup. A URL containing
	 * "-contacts.icloud.com" overrides the group-mode setting entirely. Example: group mode
	 * Automatic with a server reporting only FourZero gives NormalGroup40. Automatic with
	 * ThreeZeroAndFourZero gives CategoryGroup, while GroupExternal with ThreeZeroAndFourZero
	 * gives NormalGroup40.
	 */
	private CardDAVClientToServerGROUPHelper.GroupHandling GetGroupMode(final ICardDAV cardDAV, final DBAppWebContactEntry webContact){
		CardDAVClientToServerGROUPHelper.GroupHandling result = CardDAVClientToServerGROUPHelper.GroupHandling.CategoryGroup;
		
		if(cardDAV!=null && webContact!=null){
			// icloud servers use their own group handling
			if(StringUtilsNew.ContainsIgnoreCaseAndNull(webContact.getURL(), "-contacts.icloud.com")){
				result = CardDAVClientToServerGROUPHelper.GroupHandling.AppleWorkaround30;
			} else{
				SupportedAddressData supportedAddressDataLevel = cardDAV.getSupportedAddressDataLevel();
				if(supportedAddressDataLevel!=null && webContact.getGroupMode()!=null){
					result = CardDAVClientToServerGROUPHelper.GroupHandling.CategoryGroup;
					
					if(webContact.getGroupMode() == EWebContactCardDAVGroupMode.Automatic){
						switch (supportedAddressDataLevel){
							case ThreeZero:
							case ThreeZeroAndFourZero:
								result = CardDAVClientToServerGROUPHelper.GroupHandling.CategoryGroup;
								break;
							case FourZero:
								result = CardDAVClientToServerGROUPHelper.GroupHandling.NormalGroup40;
								break;
						}
					} else if(webContact.getGroupMode() == EWebContactCardDAVGroupMode.GroupCategoryInContact){
						// exactly what the user has chosen
						result = CardDAVClientToServerGROUPHelper.GroupHandling.CategoryGroup;
					} else if(webContact.getGroupMode() == EWebContactCardDAVGroupMode.GroupExternal){
						switch (supportedAddressDataLevel){
							case ThreeZero:
								result = CardDAVClientToServerGROUPHelper.GroupHandling.CategoryGroup;
								break;
							case ThreeZeroAndFourZero:
							case FourZero:
								result = CardDAVClientToServerGROUPHelper.GroupHandling.NormalGroup40;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Syncs device groups only when the URL contains "-contacts.icloud.com". For any other server,
	 * or a null webContact, it returns all-zero counts with no error set. changedOrDeletedContacts
	 * must be non-null, because its size is logged first. Groups are always sent with
	 * AppleWorkaround30 handling. The detail lists it receives are the caller's contact detail
	 * lists, so group entries end up in those same lists.
	 */
	private GroupAmountDetails HandleExternalGroups(final ICardDAV cardDAV, final DBAppWebContactEntry webContact, final SplitGroupContactResult groupsAndContacts, final List<ContactIdentifier> changedOrDeletedContacts, final DetailedStatisticsEntryList newGroupDetails, final DetailedStatisticsEntryList updatedGroupDetails){
		boolean existsErrors = false;
		
		long groupsOnClient = 0;
		long newGroupsOnClient = 0;
		long updatedGroupsOnClient = 0;
		long deletedGroupsOnClient = 0;
			
		if(webContact != null && StringUtilsNew.ContainsIgnoreCaseAndNull(webContact.getURL(), "-contacts.icloud.com")){
			MyLogger.Info("Apple icloud server detected, using apple style group handling! Changed, deleted or new contacts:" + changedOrDeletedContacts.size());
			
			// find all groups related to changed, deleted or new contacts
			List<GroupIdentifier> groupsReferedToChangedContacts = DBDeviceAccessLayer.ReadGroupUrisForContacts(changedOrDeletedContacts);
			MyLogger.Info("Groups detected with changes based on contacts:" + groupsReferedToChangedContacts.size());
			
			ArrayList<GroupIdentifier> groupsOnDevice = DBDeviceAccessLayer.ReadAllGroupUris(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount");
			
			// Keys the stored group entries for lookup against device group identifiers when
			// picking out the groups affected by contacts and the new groups.
			Map<Long, DBAppVCardEntry> existingClientGroups = CardDAVDeviceDatabaseFiltering.CreateHashListForComparison(groupsAndContacts.getGroups());
			
			FilterResult<DBAppVCardEntry> changedGroupsDueChangedContacts = CardDAVDeviceDatabaseFiltering.FilterForGROUPWithSpecificGroupdID(existingClientGroups, groupsReferedToChangedContacts);			
			FilterResult<GroupIdentifier> newGroups =  CardDAVDeviceDatabaseFiltering.FilterForNewElementsOnClientGROUPS(groupsOnDevice, existingClientGroups);
			FilterResult<DBAppVCardEntry> updatedGroups = CardDAVDeviceDatabaseFiltering.FilterForUpdatedElementsOnClientGROUP(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount", groupsAndContacts.getGroups());
			CardDavFilterResultDeletedElements deletedGroups = CardDAVDeviceDatabaseFiltering.FilterForDeletedElementsOnClientGROUP(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount", groupsAndContacts.getGroups());
			
			MyLogger.Info("Groups detected with changes WIHTHOUT changes in contacts:" + updatedGroups.GetElementCount());
			
			// combine changed / updated groups together
			if(!updatedGroups.haveErrorsOccured() && !changedGroupsDueChangedContacts.haveErrorsOccured()){
				// The merge only happens when both filters succeeded. If only the
				// contact-triggered filter failed, just the directly updated groups are sent and
				// no error is raised for it.
				updatedGroups.getFilterResult().addAll(changedGroupsDueChangedContacts.getFilterResult());
			}
			
			// The counts are taken after the merge, so updatedGroupsOnClient includes groups
			// touched only through their contacts. groupsOnClient is the total number of groups on
			// the device, not just the changed ones.
			groupsOnClient = groupsOnDevice.size();
			newGroupsOnClient = newGroups.GetElementCount();
			updatedGroupsOnClient = updatedGroups.GetElementCount();
			deletedGroupsOnClient = deletedGroups.GetElementCount();
					
			// A failure in any of the three group filters skips every group upload. This avoids
			// acting on an incomplete comparison, such as deleting groups on the server that
			// merely failed to be read.
			if(newGroups.haveErrorsOccured() || updatedGroups.haveErrorsOccured() || deletedGroups.haveErrorsOccured()){
				existsErrors = true;
				
				MyLogger.Log(MessageType.Error, "Errors found during optimized carddav client to server filtering. (Apple Groups)");
			} else{
				// finally we can do the syncing
				
				// handle all new groups
				for(GroupIdentifier groupID : newGroups.getFilterResult()){
					// Each helper returns true on error. Processing continues with the remaining
					// groups, and the failure is only remembered in existsErrors.
					if(CardDAVClientToServerGROUPHelper.HandleNewGroup(cardDAV, webContact, groupID, newGroupDetails, CardDAVClientToServerGROUPHelper.GroupHandling.AppleWorkaround30)==true){
						existsErrors = true;
					}
				}
				
				// handle all updated groups
				for(DBAppVCardEntry updatedGroup : updatedGroups.getFilterResult()){
					if(CardDAVClientToServerGROUPHelper.HandleUpdatedGroup(cardDAV, webContact, updatedGroup, updatedGroupDetails, CardDAVClientToServerGROUPHelper.GroupHandling.AppleWorkaround30)==true){
						existsErrors = true;
					}
				}
				
				// handle all deleted groups
				for(DBAppVCardEntry deletedGroup : deletedGroups.getFilterResultDeletedElements()){
					if(CardDAVClientToServerGROUPHelper.HandleDeletedGroup(cardDAV, webContact, deletedGroup, CardDAVClientToServerGROUPHelper.GroupHandling.AppleWorkaround30)==true){
						existsErrors = true;
					}
				}
			}
		}	
		
		// The long counts are narrowed to int by the caller.
		GroupAmountDetails result = new GroupAmountDetails(groupsOnClient, newGroupsOnClient, updatedGroupsOnClient, deletedGroupsOnClient);
		
		if(existsErrors) result.errorsHaveOccured();
		
		return result;
	}
	
	/**
	 * Does the contact part of the sync and then the group part, and returns combined totals. The
	 * filtering runs for every server, but group uploads happen only in HandleExternalGroups.
	 */
	private SyncStatisticsOptimizedClientToServer HandleSync(final ICardDAV cardDAV, final DBAppWebContactEntry webContact){
		boolean existsErrors = false;
		
		DBAppAccessLayer appDBAccess = new DBAppAccessLayer();
		
		DetailedStatisticsEntryList<ContactIdentifier> newContactDetails = new DetailedStatisticsEntryList<ContactIdentifier>();
		DetailedStatisticsEntryList<DBAppVCardEntry> updatedContactDetails = new DetailedStatisticsEntryList<DBAppVCardEntry>();
		
		int groupsOnClient = 0;
		int newGroupsOnClient = 0;
		int updatedGroupsOnClient = 0;
		int deletedGroupsOnClient = 0;
		
		int contactsOnClient = 0;
		int newContactsOnClient = 0;
		int updatedContactsOnClient = 0;
		int deletedContactsOnClient = 0;

		// read all contacts from db
		List<DBAppVCardEntry> listOfAllContactCards = appDBAccess.GetAllVCardDBEntriesForWebContact(webContact.getDatabaseId());
		
		// read all contacts from device
		ArrayList<ContactIdentifier> allContactUris = DBDeviceAccessLayer.ReadAllContactUris(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount");
		
		// split contact and group
		SplitGroupContactResult groupsAndContacts = CardDAVDeviceDatabaseFiltering.SplitGroupsAndContacts(listOfAllContactCards);
				
		// Filter for contacts which are new compared to database
		FilterResult<ContactIdentifier> newContacts = CardDAVDeviceDatabaseFiltering.FilterForNewElementsOnClientCONTACTS(allContactUris, CardDAVDeviceDatabaseFiltering.CreateHashListForComparison(groupsAndContacts.getContacts()));
		
		// Filter for modified contacts
		FilterResult<DBAppVCardEntry> updatedContacts = CardDAVDeviceDatabaseFiltering.FilterForUpdatedElementsOnClientCONTACTS(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount", groupsAndContacts.getContacts());
			
		// Filter for deleted contacts
		CardDavFilterResultDeletedElements deletedContacts = CardDAVDeviceDatabaseFiltering.FilterForDeletedElementsOnClientCONTACTS(webContact.getAndroidSyncAccountName(), "com.taltarel.android.contactsyncaccount", groupsAndContacts.getContacts());
		
		// These counts are recorded before any upload. A contact that later fails to upload is
		// still counted; only a contact skipped as corrupt is subtracted from the new count.
		contactsOnClient = allContactUris.size();
		newContactsOnClient = newContacts.GetElementCount();
		updatedContactsOnClient = updatedContacts.GetElementCount();
		deletedContactsOnClient = deletedContacts.GetElementCount();
		
		// As with groups, one failed contact filter blocks all contact uploads. The group step
		// still runs afterwards.
		if(newContacts.haveErrorsOccured() || 
				updatedContacts.haveErrorsOccured() || 
				deletedContacts.haveErrorsOccured() ){
			existsErrors = true;
			
			MyLogger.Log(MessageType.Error, "Errors found during optimized carddav client to server filtering. (Contacts)");
		} else{
			// finally we can do the syncing
			
			// iterate over new contacts and upload them to the server
			for(ContactIdentifier newContact : newContacts.getFilterResult()){
				ENewContactSyncState SyncState = CardDAVClientToServerCONTACTSHelper.HandleNewContact(cardDAV, webContact, newContact, newContactDetails);
				
				if(SyncState == ENewContactSyncState.ErrorOccuredDuringSync) existsErrors=true;
				// Example: with 3 new contacts, one of which is corrupt, newContactsOnClient goes
				// from 3 to 2. The ignored contact is not flagged as an error.
				if(SyncState == ENewContactSyncState.ContactIgnoredBecauseItWasCorrupt){
					newContactsOnClient--;
				}
			}
			
			for(DBAppVCardEntry updatedContact : updatedContacts.getFilterResult()){
				if(CardDAVClientToServerCONTACTSHelper.HandleUpdatedContact(cardDAV, webContact, updatedContact, updatedContactDetails)==true){
					existsErrors = true;
				}
			}
			
			// iterate over all deleted contacts and delete it also on the server
			for(DBAppVCardEntry deletedElement : deletedContacts.getFilterResultDeletedElements()){
				if(CardDAVClientToServerCONTACTSHelper.HandleDeletedContact(cardDAV, webContact, deletedElement)==true){
					// an error has occured
					existsErrors = true;
				}
			}
		}
		
		// collect all new, updated and deleted contacts, so that groups affected by them can be found
		List<ContactIdentifier> changedIdentifiers = new ArrayList<ContactIdentifier>();
		
		// Only results from filters that succeeded are added. This list is still built when
		// uploads were skipped because a different filter failed, so groups can be re-sent for
		// contacts that were not uploaded in this run.
		if(newContacts.haveErrorsOccured()==false){
			changedIdentifiers.addAll(newContacts.getFilterResult());
		}
		
		if(updatedContacts.haveErrorsOccured()==false){
			for(DBAppVCardEntry element : updatedContacts.getFilterResult()){
				// Updated and deleted entries come from the app database, so their device ids are
				// wrapped to match the identifiers of new contacts.
				changedIdentifiers.add(new ContactIdentifier(element.getDeviceContactOrGroupID()));
			}
		}
		
		if(deletedContacts.haveErrorsOccured()==false){
			for(DBAppVCardEntry element : deletedContacts.getFilterResultDeletedElements()){
				changedIdentifiers.add(new ContactIdentifier(element.getDeviceContactOrGroupID()));
			}
		}
		
		// The contact detail lists are passed on here, so group details are added to them as well.
		GroupAmountDetails groupDetails = this.HandleExternalGroups(cardDAV, webContact, groupsAndContacts, changedIdentifiers, newContactDetails, updatedContactDetails);
		groupsOnClient = (int)groupDetails.getGroupsOnClient();
		newGroupsOnClient = (int)groupDetails.getNewGroupsOnClient();
		updatedGroupsOnClient = (int)groupDetails.getUpdatedGroupsOnClient();
		deletedGroupsOnClient = (int)groupDetails.getDeletedGroupsOnClient();
				
		// write result of synchronization
		SyncStatisticsOptimizedClientToServer result = new SyncStatisticsOptimizedClientToServer(webContact, contactsOnClient + groupsOnClient, newContactsOnClient + newGroupsOnClient, deletedContactsOnClient + deletedGroupsOnClient, updatedContactsOnClient + updatedGroupsOnClient);
		// The contact and group details are stored in the fields named for appointments on the
		// statistics object.
		result.getUpdatedAppointmentDetails().AddDetailedEntries(updatedContactDetails);
		result.getNewAppointmentDetails().AddDetailedEntries(newContactDetails);
		
		// Errors from the contact step and the group step are reported as a single flag.
		result.setHaveErrorsOccured(existsErrors || groupDetails.haveErrorsOccured()==true);
		
		return result;
	}	
	
	@Override
	public SyncStatisticsOptimizedClientToServer Sync(final boolean partialAllowed, final DBAppWebContactEntry webContact) {
		MyLogger.Log(MessageType.Info, "Execution carddav direct sync client to server.");
		
		SyncStatisticsOptimizedClientToServer result = new SyncStatisticsOptimizedClientToServer(webContact);
	
		try {			
			if(webContact!=null){
				if(webContact.HasSyncAccountDefined()==true){
					
					if(AndroidAccountManagement.ExistsAccount(webContact.getAndroidSyncAccountName())==true){
						
						// A null connection here would throw at the error check below; that
						// exception is caught by the outer handler.
						ICardDAV cardDAV = CardDavInformationRetrieval.CreateCardDavConnection(webContact, true);
						
						if(!cardDAV.get_haveErrorsOccured()){
							result = this.HandleSync(cardDAV, webContact);
							
							// The known CTAG is stored only when partialAllowed is true. Otherwise
							// the stored value stays as it was.
							if(partialAllowed){
								CardDavInformationRetrieval.updateKnownCTAGOfWebContact(webContact, cardDAV);
							} else{
								MyLogger.Info("Skipped CTAG updated in sync client to server!");
							}
						} else{
							result.setHaveErrorsOccured(true);
							
							MyLogger.Log(MessageType.Error, "Errors during creation of carddav connection.");
						}
						// The upload state is recorded whenever the account exists, including when
						// opening the connection failed.
						final SyncStateStorage syncState = new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext());
						syncState.addSyncStateUpload(cardDAV, webContact.getDatabaseId());
					} else{
						// The missing account is reported in the address book's sync state for the
						// upload direction before the error is flagged.
						SyncStateHelper.reportAddressbookState(webContact, EAffectedSyncDirection.Upload);
						
						result.setHaveErrorsOccured(true);
						MyLogger.Log(MessageType.Error, "Sync account seems to be not available!");
					}
				} else{
					result.setHaveErrorsOccured(true);
					
					MyLogger.Log(MessageType.Error, "WebContact does not have a correct android sync account attached. Sync can not be executed!");
				}
			} else{
				result.setHaveErrorsOccured(true);
				
				MyLogger.Log(MessageType.Warn, "WebContact has been null.");
			}
		} catch (Exception e) {
			result.setHaveErrorsOccured(true);
			
			MyLogger.Log(e, "Exception during caldav during sync client to server.");
		}
		
		// This runs on every path, so a failed or rejected sync still replaces the statistics of
		// the last sync.
		final SyncStateStorage syncState = new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext());
		syncState.attachSyncStatisticsToLastSync(webContact, result);
		
		return result;
	} 
}
