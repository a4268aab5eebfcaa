/*
 * Turns DBAppVCardEntry and DBAppWebContactEntry objects into ContentValues rows and runs reads,
 * inserts, updates and deletes through two database adapters, one for vCards and one for web
 * contacts. Each adapter call happens inside a synchronized block on that table's own lock, so
 * vCard and web contact work never block each other, and the adapter is opened again before each
 * operation. Adapter errors are caught and logged, not thrown, so callers receive a default (null,
 * an empty list or an undefined id) instead. The adapters live in static fields that only the
 * constructor assigns, so an instance must be created before any static method is used.
 */
package com.taltarel.android.appdatabase;

import android.content.ContentValues;
import android.net.Uri;

import com.Dalvarel.SymmetricalEncryption;
import com.listutils.ArrayHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.backup.AppBackupAgent;

import java.util.ArrayList;
import java.util.List;

public class DBAppAccessLayer {
	
	private static DBAppAdapterVCard dbAppAdapterVCard;
	private static DBAppAdapterWebContact dbAppAdapterWebContact;
	
	private static final Object lockVCardDB = new Object();
	private static final Object lockWebContactDB = new Object();
	
	/**
	 * Each new instance replaces the shared static adapters for all callers, including the static
	 * methods.
	 */
	public DBAppAccessLayer() {
		dbAppAdapterVCard = new DBAppAdapterVCard(AppState.getInstance().getRunningState().getApplicationContext());
		dbAppAdapterWebContact = new DBAppAdapterWebContact(AppState.getInstance().getRunningState().getApplicationContext());
	}
	
	/**
	 * Builds the column values for one vCard row; enum values are stored as small integers, and
	 * the event URIs are joined into a single string.
	 */
	private static ContentValues GetContentValuesvCardElement(DBAppVCardEntry vCardEntry) {
		ContentValues result = new ContentValues();

		result.put("WebContactSourceId", DatabaseId.asLong(vCardEntry.getWebContactSourceDBID()));
		result.put("DeviceContactId", vCardEntry.getDeviceContactOrGroupID());
		result.put("VCardHashBevoreImport", vCardEntry.getvCardHashBeforeImport());
		result.put("VCardUID", vCardEntry.getvCardUid());
		
		// Starts at 0, so a contact type not listed below is stored as a plain contact.
		int contactKind = 0;
		switch (vCardEntry.getContactType()) {
		case Contact: {
			contactKind = 0;
			break;
		}
		case Group: {
			contactKind = 1;
			break;
		}
		case GroupMappedFromCategorie: {
			contactKind = 2;
			break;
		}
		}
		result.put("ContactKind", contactKind);
		
		// Any version other than 4.0 or 3.0 is stored as 0.
		int vcardversion = 0;
		switch (vCardEntry.getvCardVersion()) {
		case FourZero: {
			vcardversion = 2;
			break;
		}
		case ThreeZero: {
			vcardversion = 1;
			break;
		}
		}
		result.put("vCardVersion", vcardversion);
		result.put("CardDavUri", vCardEntry.getCardDavUri());
		result.put("CardDavEtag", vCardEntry.getCardDavEtag());

		// The column is written only if at least one non-null URI was appended; otherwise it is
		// left out of the values. Example: URIs [a, null, b] give "a|b", because null entries are
		// skipped and the separator depends on position in the array.
		Uri[] eventUris = vCardEntry.getEventUris();		
		if (ArrayHelper.HasValues(eventUris)) {
			StringBuilder eventUriBuilder = new StringBuilder();
			int i = 0, length = eventUris.length, lastPosition = length - 1;
			for (Uri currentUri : eventUris) {
				if (currentUri != null) {
					eventUriBuilder.append(currentUri);
					if (i < lastPosition) {
						eventUriBuilder.append("|");
					}
				}
				i++;
			}
			
			if (eventUriBuilder.length() > 0) {
				result.put("EventUris", eventUriBuilder.toString());	
			}			
		}		
		return result;
	}
	
	/**
	 * A null entry yields empty values rather than an exception.
	 */
	private static ContentValues GetContentValuesWebContact(DBAppWebContactEntry webContactEntry) {
		ContentValues contentValues = new ContentValues();
		
		if (webContactEntry == null) return contentValues;
		
		contentValues.put("ColumnWebContactName", webContactEntry.getConfigName());
		
		switch (webContactEntry.getLastSyncSucessFull()) {
		case No: {
			contentValues.put("ColumnLastSyncSucessfull", 0);
			break;
		}
		case Undefined: {
			contentValues.put("ColumnLastSyncSucessfull", -1);					
			break;
		}
		case Yes: {
			contentValues.put("ColumnLastSyncSucessfull", 1);
			break;
		}
		}
		
		// A missing sync time is stored as -1 instead of a timestamp.
		if (webContactEntry.getLastSyncTime() != null) {
			contentValues.put("ColumLastSyncTime", webContactEntry.getLastSyncTime().getTime());
		} else {
			contentValues.put("ColumLastSyncTime", -1);
		}
		
		if (webContactEntry.getCalDavOrCardDAVProvider() != null) {
			contentValues.put("ColumnWebContactDAVProvider", webContactEntry.getCalDavOrCardDAVProvider().getDatabaseRepresentation());
		} else {
			contentValues.put("ColumnWebContactDAVProvider", 0);
		}
		
		// For an unlisted connection type no type column is written and only a warning is logged.
		switch (webContactEntry.getConnectionType()) {
		case CardDAV: {
			contentValues.put("ColumnWebContactType", 0);
			break;
		}
		case HTTP: {
			contentValues.put("ColumnWebContactType", 1);
			break;
		}
		case FTP: {
			contentValues.put("ColumnWebContactType", 2);
			break;
		}
		case File: {
			contentValues.put("ColumnWebContactType", 3);
			break;
		}
		case Cloud : {
			contentValues.put("ColumnWebContactType", 4);
			break;
		}
		default : {
			MyLogger.Log(MessageType.Warn, "Used default path at switch. WebContactType.");
		}
		}
		
		contentValues.put("ColumnWebContactEnabled", (webContactEntry.getActive() == EComplexConfigActive.Active) ? 1 : 0);
		contentValues.put("ColumnWebContactPassword", SymmetricalEncryption.xorMessage(webContactEntry.getPassword(), ""));				
		contentValues.put("IsEncrypted", 1);					
		contentValues.put("ColumnWebContactURI", webContactEntry.getURL());
		contentValues.put("ColumnWebContactUsername", webContactEntry.getUsername());		
		contentValues.put("AndroidSyncAccountName", webContactEntry.getAndroidSyncAccountName());
		contentValues.put("ColumCustomWorkWeek", webContactEntry.getWorkWeekConfig().getWorkWeek().getDatabaseID());
		contentValues.put("ColumnCustomWorkWeekDayFrom", webContactEntry.getWorkWeekConfig().getFrom().getDatabaseID());
		contentValues.put("ColumnCustomWorkWeekDayTo", webContactEntry.getWorkWeekConfig().getTo().getDatabaseID());		
		
		// The sync direction is spread over four flag columns, and at most one of them is 1 for a
		// given direction.
		if (webContactEntry.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized) {
			contentValues.put("UseOptimizedCardDAVOneWaySync", 1);
		} else {
			contentValues.put("UseOptimizedCardDAVOneWaySync", 0);
		}
		
		if (webContactEntry.getSyncDirection() == ESyncDirection.OneWayClientToServer) {
			contentValues.put("OptimizedOneWaySyncClientToServer", 1);
		} else {
			contentValues.put("OptimizedOneWaySyncClientToServer", 0);
		}
		
		if (webContactEntry.getSyncDirection() == ESyncDirection.TwoWay) {
			contentValues.put("ColumnWebContactUseTwoWaySync", 1);
		} else {
			contentValues.put("ColumnWebContactUseTwoWaySync", 0);					
		}
		
		if (webContactEntry.getSyncDirection() == ESyncDirection.Archive) {
			contentValues.put("ColumnSyncArchive", 1);
		} else {
			contentValues.put("ColumnSyncArchive", 0);
		}
		
		// Both null and UseGlobalSetting are stored as -1; any other interval is stored as its
		// length in milliseconds.
		if (webContactEntry.getCustomSyncIntervall() == null || webContactEntry.getCustomSyncIntervall() == EAutoSyncInterval.UseGlobalSetting) {
			contentValues.put("CustomAutoSyncInterval", -1);
		}
		else {
			contentValues.put("CustomAutoSyncInterval", webContactEntry.getCustomSyncIntervall().getMillisec());
		}
		
		if (webContactEntry.getCardDAVAdressookCTAG() != null) {
			contentValues.put("ColumnCardDAVAdressbookCTAG", webContactEntry.getCardDAVAdressookCTAG());	
		}
		else {
			contentValues.putNull("ColumnCardDAVAdressbookCTAG");
		}
		
		// An empty alias is stored as SQL NULL, the same as a missing one.
		if (!StringUtilsNew.IsNullOrEmpty(webContactEntry.getClientCeritifcateAlias())) {
			contentValues.put("ClientCertificateAlias", webContactEntry.getClientCeritifcateAlias());
		}
		else {
			contentValues.putNull("ClientCertificateAlias");
		}
		
		if (webContactEntry.getServerCertificateFingerprint() != null) {
			contentValues.put("ColumnCertificateFingerprint", webContactEntry.getServerCertificateFingerprint());	
		}
		else {
			contentValues.putNull("ColumnCertificateFingerprint");
		}
		
		contentValues.put("ColumnAmountOfFailedSyncsSinceLastSucess", webContactEntry.amountOfFailedSyncSinceLastSuccess());				
		// The group mode is stored by its enum ordinal, so reordering that enum changes how
		// existing rows are read.
		contentValues.put("ColumnGroupMode", webContactEntry.getGroupMode() == null ? 0 : webContactEntry.getGroupMode().ordinal());
		
		return contentValues;
	}
	
	/**
	 * Looks up the row linked to an Android contact id, limited to the Contact type; returns null
	 * if none is found or on error.
	 */
	public static DBAppVCardEntry GetVCardDBEntrieContactForAndroiDBId(long androidContactId){
		DBAppVCardEntry result = null;
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();	
				result = dbAppAdapterVCard.GetVCardForAndroidDBIdKey(androidContactId, DBEntryContactType.Contact);
			}
			catch(Exception ex){
				MyLogger.Log(ex, "Error getting single vcard contact for a android DB ID from app db.");
			}
		}	
		return result;
	}
	
	/**
	 * Same lookup as for contacts, but limited to the Group type.
	 */
	public static DBAppVCardEntry GetVCardDBEntrieGroupForAndroiDBId(long androidGroupId){
		DBAppVCardEntry result = null;
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();				
				result = dbAppAdapterVCard.GetVCardForAndroidDBIdKey(androidGroupId, DBEntryContactType.Group);
			}
			catch(Exception ex){
				MyLogger.Log(ex, "Error getting single vcard group for a android DB ID from app db.");
			}
		}		
		return result;
	}
		
	/**
	 * Matches rows by the entry's vCard UID, not by its app database id.
	 */
	public void UpdateVCardAppDBByUID(DBAppVCardEntry dbAppVCardEntry){		
		synchronized (lockVCardDB) {
			try {
				dbAppAdapterVCard.open();
				dbAppAdapterVCard.UpdateVCardByUID(GetContentValuesvCardElement(dbAppVCardEntry), dbAppVCardEntry.getvCardUid());
			} catch (Exception ex) {
				MyLogger.Log(ex, "Error updating vcard by uid in app db.");
			}
		}
	}
	
	/**
	 * An app database id of -1 marks an entry that has not been stored yet.
	 */
	public static void UpdateOrInsertvCardAppDB(DBAppVCardEntry dbAppVCardEntry){
		if (dbAppVCardEntry.getAppDbID() == -1L) {
			//insert
			synchronized(lockVCardDB){
				try{
					dbAppAdapterVCard.open();
					// The new row id is written back into the entry, so a later call with the same
					// entry updates that row instead of inserting another.
					dbAppVCardEntry.setAppDbID(dbAppAdapterVCard.InsertVCard(GetContentValuesvCardElement(dbAppVCardEntry)));
				}
				catch(Exception ex){
					MyLogger.Log(ex, "Error importing vcard in app db.");
				}
			}
		} else {
			//update
			synchronized(lockVCardDB){
				try{
					dbAppAdapterVCard.open();
					dbAppAdapterVCard.UpdateVCardByDbId(GetContentValuesvCardElement(dbAppVCardEntry), dbAppVCardEntry.getAppDbID());
				} catch(Exception ex) {
					MyLogger.Log(ex, "Error updating vcard in app db.");
				}
			}			
		}
	}
	
	/**
	 * Returns the id of the stored row: the new id after an insert, or the entry's existing id on
	 * update.
	 */
	public static DatabaseId UpdateOrInsert(DBAppWebContactEntry dbAppWebContactEntry){
		DatabaseId result = DatabaseId.undefined();
		try{
			// A null entry fails here; the outer catch logs it and the method returns an undefined
			// id.
			if (DatabaseId.isDefined(dbAppWebContactEntry.getDatabaseId()) == false) {
				//insert
				synchronized(lockWebContactDB){
					try{
						dbAppAdapterWebContact.open();
						result = dbAppAdapterWebContact.InsertWebContact(GetContentValuesWebContact(dbAppWebContactEntry));					
					}
					catch(Exception ex){
						MyLogger.Log(ex, "Error importing webcontact in app db.");
					}
				}
			} else {
				//update
				synchronized(lockWebContactDB){
					try{
						// Set before the update runs, so the existing id is returned even if the
						// update throws.
						result = dbAppWebContactEntry.getDatabaseId();
						dbAppAdapterWebContact.open();
						dbAppAdapterWebContact.UpdateWebContact(GetContentValuesWebContact(dbAppWebContactEntry), dbAppWebContactEntry.getDatabaseId());					
					}
					catch(Exception ex){				
						MyLogger.Log(ex, "Error updating webcontact in app db.");			
					}
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error updating or inserting webcontact db entry.");
		} finally {
			// A backup of the changes is scheduled after every call, whether the write succeeded
			// or not.
			AppBackupAgent.getInstance().sheduleChangesForBackup();
		}
		
		return result;
	}
	
	public void RemoveVCardFromAppDBByAppDbId(long appDbVCardEntryId){		
		synchronized (lockVCardDB) {
			try {
				dbAppAdapterVCard.open();
				dbAppAdapterVCard.RemoveVCard(appDbVCardEntryId);
			} catch (Exception ex) {
				MyLogger.Log(ex, "Error removing vcard from app db by id.");
			}
		}
	}
	
	public void RemoveWebContactFromAppDB(DatabaseId dbAppWebContactId) {
		synchronized (lockWebContactDB) {
			try {
				dbAppAdapterWebContact.open();
				dbAppAdapterWebContact.RemoveWebContact(dbAppWebContactId);
			} catch (Exception ex) {
				MyLogger.Log(ex, "Error removing webcontact from app db.");
			}
		}
	}
	
	/**
	 * Returns an empty list on error.
	 */
	public List<DBAppWebContactEntry> GetAllDBAppWebContactEntrys(){
		ArrayList<DBAppWebContactEntry> result = new ArrayList<DBAppWebContactEntry>();
		synchronized(lockWebContactDB){
			try{
				dbAppAdapterWebContact.open();
				result = dbAppAdapterWebContact.GetAllWebContacts();
			}
			catch(Exception ex){
				MyLogger.Log(ex, "Error getting all webcontacts from db.");
			}
		}
		return result;
	}

	/**
	 * These contacts may or may not come from a webcontact.
	 * 
	 * @return List of DBAppVCardEntry
	 */
	public List<DBAppVCardEntry> GetAllVCardDBEntries(){
		// Starts as an empty list, which is returned if the adapter call fails.
		ArrayList<DBAppVCardEntry> result = new ArrayList<DBAppVCardEntry>();
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();
				result = dbAppAdapterVCard.GetAllVCards();				
			}
			catch(Exception ex){
				MyLogger.Log(ex, "Error getting vcards which are not from a webcontact.");
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param webContactId
	 * @return List of DBAppVCardEntry for a given webcontact id, null on error
	 */
	public List<DBAppVCardEntry> GetAllVCardDBEntriesForWebContact(DatabaseId webContactId){
		// Stays null on error, unlike GetAllVCardDBEntries, so callers must check for null.
		List<DBAppVCardEntry> vCardDBEntries = null;
		
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();
				vCardDBEntries = dbAppAdapterVCard.GetAllVCardsForWebContact(webContactId);
			}
			catch(Exception ex){					
				MyLogger.Log(ex, "Error getting vcards for webcontactid in app db.");
			}
		}
		return vCardDBEntries;
	}
	
	/**
	 * This contacts are not from a webcontact. 
	 * 
	 * @return List of DBAppVCardEntry that not from a webcontact.
	 */
	public ArrayList<DBAppVCardEntry> GetAllVCardDBEntriesNotFromAWebContact(){
		ArrayList<DBAppVCardEntry> result = null;
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();
				// An undefined web contact id selects the vCards that have no source web contact;
				// null is returned on error.
				result = dbAppAdapterVCard.GetAllVCardsForWebContact(DatabaseId.undefined());
			}
			catch(Exception ex){					
				MyLogger.Log(ex, "Error getting vcards which are not from a webcontact.");
			}
		}
		return result;
	}
	
	/**
	 * Returns null if no match is found or on error.
	 */
	public DBAppVCardEntry GetVCardDBEntrieForUIDAndPossibleWebContact(String uid, DBAppWebContactEntry webContactEntry){
		DBAppVCardEntry vcardEntryForUID = null;		
		synchronized(lockVCardDB){
			try{				
				dbAppAdapterVCard.open();
				// Without a web contact, the search uses an undefined id, as in the lookup for
				// vCards not from a web contact.
				vcardEntryForUID = dbAppAdapterVCard.GetVCardForUID(uid, (webContactEntry != null) ? webContactEntry.getDatabaseId() : DatabaseId.undefined());
			}
			catch(Exception ex){					
				MyLogger.Log(ex, "Error getting single vcard for a UID from app db.");
			}
		}
		return vcardEntryForUID;
	}	
}
