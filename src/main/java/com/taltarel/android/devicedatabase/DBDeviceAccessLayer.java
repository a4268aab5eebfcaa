/*
 * Reads and changes contacts and groups in the Android contacts provider, always through the
 * ContentResolver taken from the application context in AppState. The private ReadElements value
 * picks the SQL selection: every row, rows of one sync account (or of no account when name or type
 * is missing), rows without a sync account, or rows not stored on the SIM. Each query result is
 * turned into ContactIdentifier or GroupIdentifier objects holding row ids. Other methods build a
 * vCard header, move a raw contact or group to another owner account, and read a contact or group
 * into a storage object, adding a UID from the app database where the vCard version allows it.
 */
package com.taltarel.android.devicedatabase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.base.Optional;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.readcontact.ReadContact;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;
import com.calnetro.vcardprodid.vCardProdID;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBDeviceAccessLayer {

	/**
	 * Selects which rows the query helpers return; AllElements applies no account filter, and the
	 * other values add an account condition.
	 */
	private static enum ReadElements {
		AllElements, ElementsWithSpecificSyncAccount, ElementsWithoutSyncAccount, ElementsNotStoredAtTheSIM 
	}

	/**
	 * Returns true when at least one group-membership data row points at groupId, because
	 * moveToFirst succeeds only on a non-empty cursor; a null cursor gives false.
	 */
	public static boolean CheckIfAGroupHasContacts(long groupId){
		boolean result =false;
		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();
		String[] projection = new String[] { ContactsContract.Data.RAW_CONTACT_ID  };
		// For groupId 12 the selection reads "mimetype = ? AND data1=12", with the membership item
		// type bound to the single placeholder; the id is concatenated directly because it is a
		// long.
		String whereClause = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + groupId;
		Cursor cur = cr.query(
				ContactsContract.Data.CONTENT_URI, 
				projection,
				whereClause, 
				new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
		if (cur != null){
			result = cur.moveToFirst();
			if (!cur.isClosed()){
				cur.close();
			}	
		}
		return result;		
	}

	/**
	 * Counts the groups plus the raw contacts owned by one sync account, for example 3 groups and
	 * 10 raw contacts give 13; a null identifier gives 0 without querying.
	 */
	public static int CountContactsFromAndroidDB(
			BaseAccountIdentifier baseAccountIdentifier) {

		if (baseAccountIdentifier == null) {
			return 0;
		}

		List<GroupIdentifier> listgroups = ReadAllGroupUris(
				 baseAccountIdentifier.getAccountName(),
				 baseAccountIdentifier.getAccountType(),
				 ReadElements.ElementsWithSpecificSyncAccount);

		List<ContactIdentifier> listcontacts = GetContactsFromAndroidDB(
				 baseAccountIdentifier.getAccountName(),
				 baseAccountIdentifier.getAccountType(),
				 ReadElements.ElementsWithSpecificSyncAccount);

		return listgroups.size() + listcontacts.size();
	}

	/**
	 * Looks up the display name for the identifier's id and passes it through
	 * StringUtilsNew.ReturnStringOrNothing, which also receives null when the identifier is null
	 * or no row matches.
	 */
	public static String getContactDisplayName(ContactIdentifier identifier){
		String name = null;
		if (identifier != null){
			ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();
			String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME};			
			String selectionc = ContactsContract.Contacts._ID + " = ?";
			String[] selectionArgs= {Long.toString(identifier.getContactAndroidDBId())};
			Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, selectionc, selectionArgs, null);	
			if( cur != null && cur.moveToFirst() ) {
				name =cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
			if (cur != null) {
				cur.close();
			}
		}
		return StringUtilsNew.ReturnStringOrNothing(name);
	}

	/**
	 * Returns the ids of raw contacts matching the chosen filter; every branch requires CONTACT_ID
	 * to be set, so only raw contacts aggregated into a contact are returned. The account name and
	 * type are read only by the specific-account branch.
	 */
	private static ArrayList<ContactIdentifier> GetContactsFromAndroidDB(
			String androidSyncAccountName, String androidSyncAccountType,
			ReadElements readcontacts) {

		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();
		Cursor cursor;
		String[] projection = new String[] { ContactsContract.RawContacts._ID };

		if ( readcontacts == ReadElements.AllElements) {
			String selection = "(" + ContactsContract.RawContacts.CONTACT_ID + " NOT NULL" +")";
			cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, null, null);
		} else if ( readcontacts == ReadElements.ElementsWithoutSyncAccount) {
			String selectionWithoutAccount = AndroidAccountManagement.GetSQLWhereAccountToFindElementWithoutSyncAccount(ContactsContract.RawContacts.ACCOUNT_TYPE);
			String selection = "(" + ContactsContract.RawContacts.CONTACT_ID + " NOT NULL" +" AND " + " ( " + selectionWithoutAccount  + " ) " + ")";
			cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, null, null);
		} else if ( readcontacts == ReadElements.ElementsNotStoredAtTheSIM) {
			String selectionWithoutAccount = AndroidAccountManagement.GetSQLWhereAccountToFindNONESimData(ContactsContract.RawContacts.ACCOUNT_TYPE);
			String selection = "(" + ContactsContract.RawContacts.CONTACT_ID + " NOT NULL" +" AND " + " ( " + selectionWithoutAccount  + " ) " + ")";
			cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, null, null);
		} else {
			// Both name and type must be present to filter by account; if either is null the query
			// falls back to raw contacts that have neither an account name nor an account type.
			if (androidSyncAccountName != null && androidSyncAccountType != null){
				String whereRestrictToAccount = 
						ContactsContract.RawContacts.CONTACT_ID + " NOT NULL" 
						+ " AND "
						+ ContactsContract.RawContacts.ACCOUNT_NAME + " = ?"  
						+ " AND "
						+ ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?"  
						+ " ";
				String[] whereRestrictToAccountArgs = new String[] {androidSyncAccountName, androidSyncAccountType };
				cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, whereRestrictToAccount, whereRestrictToAccountArgs, null);
			} else {
				String whereRestrictToNullAccount = 
						ContactsContract.RawContacts.CONTACT_ID + " NOT NULL" 
						+ " AND "
						+ ContactsContract.RawContacts.ACCOUNT_NAME + " IS NULL"  
						+ " AND "
						+ ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL"  
						+ " ";

				cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection, whereRestrictToNullAccount, null, null);
			}
		}		

		// Rows are read with moveToNext from the position before the first row, so an empty result
		// gives an empty list.
		ArrayList<ContactIdentifier> result = new  ArrayList<ContactIdentifier>();
		while (cursor.moveToNext()){
			long rowId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID ));
			result.add(new ContactIdentifier(rowId));
		}
		cursor.close();

		return result;
	}

	/**
	 * Creates a vCard that holds the requested version element followed by a PRODID element.
	 */
	public static vCard GetvCardWithVersion(vCardVersionEnum vCardVersionEnum){
		vCard resultcard = new vCard();

		vCardVersion vcardversion = new vCardVersion();
		vcardversion.setVersion(vCardVersionEnum);
		resultcard.AddElement(vcardversion);

		vCardProdID vcardProdID =new vCardProdID();
		// The product id joins a fixed prefix, the app version and the app version code with "//";
		// for version "2.0" and code 31 it ends in "//2.0//31".
		String prodid = "-//VALVOLIA//Android//ContactSync//" +AppState.getInstance().getSettings().GetAppVersion() + "//" +AppState.getInstance().getSettings().GetAppVersionCode();
		vcardProdID.setValue(prodid);
		resultcard.AddElement(vcardProdID);

		return resultcard;
	}

	/**
	 * Reassigns one raw contact, matched by its row id, to the app's own account type and the sync
	 * account name stored in the web contact entry. Exceptions are logged and swallowed, so the
	 * caller gets no failure signal; the logged count is the number of rows the update changed.
	 */
	public static void overrideContactOwnerAccount(ContactIdentifier contactToChange, DBAppWebContactEntry dbAppWebContactEntry){

		int operationsCount = 0;
		try {
			// The caller_is_syncadapter parameter makes the provider treat this update as coming
			// from a sync adapter.
			Uri contactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(); 
			String androidSyncAccountName = dbAppWebContactEntry.getAndroidSyncAccountName();
			ContentValues conValues = new ContentValues();
			conValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.taltarel.android.contactsyncaccount");
			conValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, androidSyncAccountName);
			String whereclause = ContactsContract.RawContacts._ID  + " = ?";
			String[] selectionArgs= {Long.toString(contactToChange.getContactAndroidDBId())};

			operationsCount +=AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().update(contactsUri, conValues, whereclause, selectionArgs);
			MyLogger.Log(MessageType.Debug, "Overriding contact owner account count:" + operationsCount);
		} catch (Exception e) {
			MyLogger.Log(e,"Error overwriting contact owner account.");
		}
	}

	/**
	 * Same reassignment as for raw contacts, but applied to one group row in the Groups table.
	 */
	public static void overrideGroupOwnerAccount(GroupIdentifier contactToChange, DBAppWebContactEntry dbAppWebContactEntry){

		int operationsCount = 0;
		try {
			Uri groupsUri = ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
			String androidSyncAccountName = dbAppWebContactEntry.getAndroidSyncAccountName();
			ContentValues conValues = new ContentValues();
			conValues.put(ContactsContract.Groups.ACCOUNT_TYPE, "com.taltarel.android.contactsyncaccount");
			conValues.put(ContactsContract.Groups.ACCOUNT_NAME, androidSyncAccountName);
			String whereclause = ContactsContract.Groups._ID  + " = ?";
			String[] selectionArgs= {Long.toString(contactToChange.getGroupAndroidDBId())};

			operationsCount +=AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().update(groupsUri, conValues, whereclause, selectionArgs);
			MyLogger.Log(MessageType.Debug, "Overriding group owner account count:" + operationsCount);	

		} catch (Exception e) {
			MyLogger.Log(e,"Error overwriting group owner account.");
		}
	}

	public static ArrayList<ContactIdentifier> ReadAllContactUris() {
		return GetContactsFromAndroidDB(null,null,ReadElements.AllElements);
	}

	/**
	 * The account argument must not be null, since its name and type are read directly.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUris(
			BaseAccountIdentifier baseAccount) {
		return GetContactsFromAndroidDB(baseAccount.getAccountName(), baseAccount.getAccountType(), ReadElements.ElementsWithSpecificSyncAccount);
	}

	/**
	 * Lists raw contacts that are members of the group, whatever their account.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUris(long groupRowId) {
		return ReadAllContactUris(Optional.of(groupRowId),null,null, ReadElements.AllElements);
	}

	/**
	 * Lists members of the group that also belong to the given account, or to no account when name
	 * or type is null.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUris(long groupRowId, String accountName, String accountType) {
		return ReadAllContactUris(Optional.of(groupRowId),accountName,accountType, ReadElements.ElementsWithSpecificSyncAccount);
	}

	/**
	 * Queries the Data table, returning the raw contact id of each row that matches the group and
	 * account conditions. The selection is assembled in pieces, and the argument array must follow
	 * the order of its placeholders.
	 */
	private static ArrayList<ContactIdentifier> ReadAllContactUris(Optional<Long> groupRowId, String accountName, String accountType, ReadElements readContacts) {
		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();  
		String column = ContactsContract.Data.RAW_CONTACT_ID;
		String[] projection = new String[] { column };
		String whereclause = "";
		String[] whereparameter = null;

		if(Optional.isPresent( groupRowId ) ) {
			// For group 7 and account "a"/"b" the finished selection is "mimetype = ? AND data1 =
			// 7 AND account_name = ? AND account_type = ?".
			whereclause = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(groupRowId.get());
		}

		// only join with AND when an account condition follows
		if (StringUtilsNew.IsNotNullOrEmpty(whereclause) && readContacts != ReadElements.AllElements) {
			whereclause = whereclause += " AND ";
		}
		if ( readContacts == ReadElements.ElementsWithSpecificSyncAccount ) {
			if (accountName != null && accountType != null){
				whereclause += ContactsContract.RawContacts.ACCOUNT_NAME + " = ?";
				whereclause += " AND ";
				whereclause += ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
				whereparameter = new String[] { accountName, accountType };
			} else {
				whereclause += ContactsContract.RawContacts.ACCOUNT_NAME + " IS NULL";
				whereclause += " AND ";
				whereclause += ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL";
			}
		} else if ( readContacts == ReadElements.ElementsNotStoredAtTheSIM ) {
			whereclause += AndroidAccountManagement.GetSQLWhereAccountToFindNONESimData(ContactsContract.RawContacts.ACCOUNT_TYPE);
		} else if ( readContacts == ReadElements.ElementsWithoutSyncAccount ) {
			whereclause += "(" + AndroidAccountManagement.GetSQLWhereAccountToFindElementWithoutSyncAccount(ContactsContract.RawContacts.ACCOUNT_TYPE) + ")";
		}

		if (Optional.isPresent(groupRowId)) // the membership mimetype is the first parameter
			whereparameter = whereparameter == null ? new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE } : new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, whereparameter[0], whereparameter[1] };
		Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, projection, whereclause, whereparameter , null);

		ArrayList<ContactIdentifier> result = new  ArrayList<ContactIdentifier>();
		if (cur != null) {
			while (cur.moveToNext()){
				long rowId = cur.getLong(cur.getColumnIndex(column));
				result.add(new ContactIdentifier(rowId));
			}

			if (!cur.isClosed()){
				cur.close();
			}
		}

		return result;
	}

	/**
	 * Same as the BaseAccountIdentifier overload, but takes the name and type separately, so
	 * either may be null to select unassigned raw contacts.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUris(String accountName, String accountType) {
		return GetContactsFromAndroidDB(accountName, accountType,ReadElements.ElementsWithSpecificSyncAccount);
	}

	/**
	 * Lists members of the group whose account type passes the non-SIM condition from
	 * AndroidAccountManagement.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUrisNotStoreadAtSim(long groupRowId) {
		return ReadAllContactUris(Optional.of(groupRowId),null,null, ReadElements.ElementsNotStoredAtTheSIM);

	}

	public static ArrayList<ContactIdentifier> ReadAllContactUrisNotStoredAtSIM() {
		return GetContactsFromAndroidDB(null,null,ReadElements.ElementsNotStoredAtTheSIM);
	}

	public static ArrayList<ContactIdentifier> ReadAllContactUrisWithoutSyncAccount() {
		return GetContactsFromAndroidDB(null,null,ReadElements.ElementsWithoutSyncAccount);
	}

	/**
	 * Lists members of the group whose account type matches the without-sync-account condition.
	 */
	public static ArrayList<ContactIdentifier> ReadAllContactUrisWithoutSyncAccount(long groupRowId) {
		return ReadAllContactUris(Optional.of(groupRowId),null,null,ReadElements.ElementsWithoutSyncAccount);
	}

	public static ArrayList<GroupIdentifier> ReadAllGroupUris() {
		return ReadAllGroupUris(null, null,ReadElements.AllElements);
	}

	public static ArrayList<GroupIdentifier> ReadAllGroupUris(String androidSyncAccountName, String androidSyncAccountType) {
		return ReadAllGroupUris(androidSyncAccountName, androidSyncAccountType, ReadElements.ElementsWithSpecificSyncAccount);
	}

	/**
	 * Returns group row ids for the chosen filter; AllElements leaves the selection null, so every
	 * group is returned.
	 */
	private static ArrayList<GroupIdentifier> ReadAllGroupUris(String androidSyncAccountName, String androidSyncAccountType, ReadElements readcontacts) {
		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();  
		String column = ContactsContract.Groups._ID ;
		String[] projection = new String[] { column };
		String whereclause = null;
		String[] whereparameter = null;
		if ( readcontacts == ReadElements.ElementsWithoutSyncAccount) {
			whereclause = AndroidAccountManagement.GetSQLWhereAccountToFindElementWithoutSyncAccount(ContactsContract.Groups.ACCOUNT_TYPE);
		} else if (readcontacts == ReadElements.ElementsWithSpecificSyncAccount && StringUtilsNew.IsNullOrEmpty(androidSyncAccountName)) {
			whereclause = ContactsContract.Groups.ACCOUNT_NAME + " IS NULL AND " + ContactsContract.Groups.ACCOUNT_TYPE + " IS NULL"; // the local book
		} else if ( readcontacts == ReadElements.ElementsWithSpecificSyncAccount) {
			whereclause=ContactsContract.Groups.ACCOUNT_NAME;
			whereclause +=" = ?";
			whereclause +=" AND ";
			whereclause +=ContactsContract.Groups.ACCOUNT_TYPE;
			whereclause +=" = ?";
			// missing account values are compared as the text "null"
			whereparameter = new String[] { String.valueOf(androidSyncAccountName), String.valueOf(androidSyncAccountType) };
		} else if ( readcontacts == ReadElements.ElementsNotStoredAtTheSIM) {
			whereclause=AndroidAccountManagement.GetSQLWhereAccountToFindNONESimData(ContactsContract.Groups.ACCOUNT_TYPE);
		}

		Cursor cur = cr.query(ContactsContract.Groups.CONTENT_URI, projection, whereclause, whereparameter , null);

		ArrayList<GroupIdentifier> result = new  ArrayList<GroupIdentifier>();
		while (cur.moveToNext()){
			long rowId = cur.getLong(cur.getColumnIndex(column));
			result.add(new GroupIdentifier(rowId));
		}

		cur.close();

		return result;
	}

	public static ArrayList<GroupIdentifier> ReadAllGroupUrisNotStordAtSim() {
		return ReadAllGroupUris(null, null, ReadElements.ElementsNotStoredAtTheSIM);
	}

	public static ArrayList<GroupIdentifier> ReadAllGroupUrisWithoutSyncAccount() {
		return ReadAllGroupUris(null, null,ReadElements.ElementsWithoutSyncAccount);
	}

	/**
	 * Delegates to a new ReadContact instance, which builds the vCard for the given raw contact id
	 * and version.
	 */
	public static vCardContactDeviceStorage readContact(long rawContactIdentifier, vCardVersionEnum vCardVersionEnum) {
		ReadContact readContact = new ReadContact();
		return readContact.readContact(rawContactIdentifier, vCardVersionEnum);

	}

	/**
	 * Collects raw contact ids for each defined account in order; undefined accounts are skipped,
	 * a null or empty list gives an empty result, and ids are concatenated without removing
	 * duplicates.
	 */
	public static List<ContactIdentifier> ReadContactUris(
			List<BaseAccountIdentifier> baseAccounts) {
		List<ContactIdentifier> result = new ArrayList<ContactIdentifier>();
		if (ListHelper.HasValues(baseAccounts)) {
			for(BaseAccountIdentifier baseAccountIdentifier:baseAccounts){
				if (!BaseAccountIdentifier.isUndefined(baseAccountIdentifier)){
					result.addAll(
							GetContactsFromAndroidDB(
									baseAccountIdentifier.getAccountName(), 
									baseAccountIdentifier.getAccountType(),
									ReadElements.ElementsWithSpecificSyncAccount));
				}
			}
		}
		return result;
	}

	/**
	 * Reads the contact and, when it was found, copies its vCard and raw id into the result. For
	 * any version other than 2.1 a UID stored in the app database is used if present, otherwise
	 * UIDHelper generates one, and the UID is then read back from the vCard. For version 2.1 the
	 * result is only flagged as having no UID. If the contact is missing, a warning is logged and
	 * the empty result is returned.
	 */
	public static vCardUIDContactDeviceStorage ReadContactWithUID(
			long contactIdentifier,
			vCardVersionEnum versionEnum) {
		vCardUIDContactDeviceStorage readContactWithUID = new vCardUIDContactDeviceStorage();

		vCardContactDeviceStorage readContact = DBDeviceAccessLayer.readContact(contactIdentifier, versionEnum);
		if (readContact.hasvCardElementBeenFound()) {

			readContactWithUID.setVcard(readContact.getvCard());
			readContactWithUID.setAndroidDeviceRawContactID(readContact.getAndroidDeviceRawContactID());

			DBAppAccessLayer dbAppManager = new DBAppAccessLayer();
			// The app database entry is matched by the raw contact id the reader reports, not by
			// the id that was requested.
			DBAppVCardEntry vcardEntry = dbAppManager.GetVCardDBEntrieContactForAndroiDBId(readContact.getAndroidDeviceRawContactID());
			if (versionEnum != vCardVersionEnum.TwoOne) {
				String uid = null;
				if (vcardEntry != null) {
					readContactWithUID.setAppDBEntry(vcardEntry);
					uid = vcardEntry.getvCardUid();
				}
				boolean isAutoGenerated = UIDHelper.AddOrGenerateUID(uid, readContact.getvCard());
				readContactWithUID.setHasUidBeenAutogenerated(isAutoGenerated);
				readContactWithUID.setUid( UIDHelper.GetUID(readContact.getvCard()));
			} else {
				readContactWithUID.setUidNotAvailableBecauseOfvCardVersion(true);
			}
		} else {
			MyLogger.Warn("Exported vcard element could not been found");
		}
		return readContactWithUID;
	}

	/**
	 * Same as ReadContactUris but for groups: each defined account adds its groups, and undefined
	 * accounts are skipped.
	 */
	public static List<GroupIdentifier> ReadGroupUris(
			List<BaseAccountIdentifier> baseAccounts) {
		List<GroupIdentifier> result = new ArrayList<GroupIdentifier>();
		if (ListHelper.HasValues(baseAccounts)) {
			for(BaseAccountIdentifier baseAccountIdentifier:baseAccounts){
				if (!BaseAccountIdentifier.isUndefined(baseAccountIdentifier)){
					result.addAll(
							ReadAllGroupUris(
									baseAccountIdentifier.getAccountName(), 
									baseAccountIdentifier.getAccountType(),
									ReadElements.ElementsWithSpecificSyncAccount));
				}			
			}
		}
		return result;
	}

	/**
	 * Finds the groups that any of the given raw contacts belongs to by reading their membership
	 * data rows; a null or empty list gives an empty result without a query.
	 */
	public static List<GroupIdentifier> ReadGroupUrisForContacts(List<ContactIdentifier> contactIdentifiers) {
		// A HashSet collects the group ids, so duplicates are dropped according to
		// GroupIdentifier's equals and hashCode, and the returned list has no defined order.
		Set<GroupIdentifier> result = new  HashSet<GroupIdentifier>();
		if (ListHelper.HasValues(contactIdentifiers)){
			ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();  
			String column = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID;
			String[] projection = new String[] { column };

			StringBuilder commaSepList = new StringBuilder();
			for ( ContactIdentifier contact:contactIdentifiers){
				commaSepList.append(contact.getContactAndroidDBId()).append(",");
			}
			if (commaSepList.length()>0){
				// Removes the trailing separator, turning "4,9," into "4,9" so the selection
				// becomes "raw_contact_id IN (4,9) AND mimetype = ?".
				commaSepList.deleteCharAt(commaSepList.length()-1);
			}
			String whereclause = ContactsContract.Data.RAW_CONTACT_ID  + " IN (" + commaSepList.toString() +")";

			whereclause += " AND " + ContactsContract.Data.MIMETYPE + " = ?";
			Cursor groupCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, whereclause, new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE} , null);

			if (groupCursor != null){
				while (groupCursor.moveToNext()){
					long rowId = groupCursor.getLong(groupCursor.getColumnIndex(column));
					result.add(new GroupIdentifier(rowId));
				}
				groupCursor.close();
			}
		}
		return new ArrayList<GroupIdentifier>(result);
	}

	/**
	 * Takes the raw contact id from the last path segment of the URI; Long.parseLong throws if
	 * that segment is not a number. A null URI returns an empty storage object without reading
	 * anything.
	 */
	public vCardContactDeviceStorage ReadContact(Uri uri, vCardVersionEnum vCardVersionEnum) {

		vCardContactDeviceStorage vCardContactDeviceStorage = new vCardContactDeviceStorage();
	
		if (uri != null){
			long rawContactIdentifier = Long.parseLong(uri.getLastPathSegment());
	
			ReadContact readContact = new ReadContact();
			vCardContactDeviceStorage = readContact.readContact(rawContactIdentifier, vCardVersionEnum);
		} 
		
		return vCardContactDeviceStorage;
	}
	/**
	 * Delegates to ReadGroup to read the group at the URI as a version 3 vCard with a UID and
	 * without member entries.
	 */
	public static vCardUIDGroupDeviceStorage ReadGroupV3ForiCloudWithUidWithoutChilds(Uri uri) {
		vCardUIDGroupDeviceStorage group =  ReadGroup.ReadGroupV3ForICloudWithUidWithoutChilds(uri);
		return group;
	}

	/**
	 * Delegates to ReadGroup for the version 4 form of the same read.
	 */
	public static vCardUIDGroupDeviceStorage ReadGroupV4WithUidWithoutChilds(Uri uri) {

		vCardUIDGroupDeviceStorage group =  ReadGroup.ReadGroupV4WithUidWithoutChilds(uri);
		return group;
	}
}
