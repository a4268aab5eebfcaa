package com.taltarel.android.appdatabase;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.SingleValueResult;
import com.taltarel.android.devicecontacthandling.CheckForModification;
import com.taltarel.android.devicecontacthandling.RemovevCardContact;
import com.taltarel.android.devicecontacthandling.RemovevCardGroup;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Removes app DB entries, and their device contacts or groups, once the user has deleted those
 * items on the device.
 */
public class DBAppCleanup {
    /**
     * Covers only the entries stored for this web contact.
     */
    public static void CleanUpWebContactElements( final DBAppWebContactEntry webcontact) {
        DBAppAccessLayer dba = new DBAppAccessLayer();
        List<DBAppVCardEntry> list = dba.GetAllVCardDBEntriesForWebContact(webcontact.getDatabaseId());
        CleanUp( webcontact, list, true);
    }

    public static void CleanUpNonWebContactElements()
    {
        DBAppAccessLayer dba = new DBAppAccessLayer();
        // Entries not linked to any web contact have no sync account, so CleanUp checks them one
        // by one.
        List<DBAppVCardEntry> list = dba.GetAllVCardDBEntriesNotFromAWebContact();
        CleanUp(null, list, true);
    }

    /**
     * Removes all app db elements from the app DB and there contacts based on the query list given as parameter.
     * If aWebContact is null, a check for deleted will not be done via Androids sync accounts
     * for device contacts and groups and uses the CanBeFound Methode instead.
     *
     * @param aWebContact Can be null; if null the elements will be checked outside the android sync account system (CanBeFound)
     * @param databaseAppEntrys where to remove from
     * @param removeFromAppDB When false, only the contact will be removed from the device, but not from the app DB
     */
    public static void CleanUp(final DBAppWebContactEntry aWebContact, List<DBAppVCardEntry> databaseAppEntrys, boolean removeFromAppDB)
    {
        MyLogger.Log(MessageType.Debug, "Cleaning up app db entrys and database, entrycount:"+databaseAppEntrys.size());
        DBAppAccessLayer dba = new DBAppAccessLayer();

        Iterator<DBAppVCardEntry> itAppDBEntrys = databaseAppEntrys.iterator();

        String androidAccountName =  null;
        String androidAccountType = null;
        if( aWebContact != null)
        {
            androidAccountName = aWebContact.getAndroidSyncAccountName();
            // Fixed account type of this app's contact sync account, paired with the web contact's
            // account name.
            androidAccountType = "com.taltarel.android.contactsyncaccount";
        }

        CheckForModification cfm = new CheckForModification();

        SingleValueResult<List<Long>> resultUserDeletedContacts;
        SingleValueResult<List<Long>> resultUserDeletedGroups;

        if( aWebContact == null)
        {
            // no sync account known, check each entry individually
            resultUserDeletedContacts = new SingleValueResult<>();
            resultUserDeletedGroups = new SingleValueResult<>();

            List<Long> listUserDeletedContacts = new ArrayList<>();
            resultUserDeletedContacts.setResult(listUserDeletedContacts);
            List<Long> listUserDeletedGroups = new ArrayList<>();
            resultUserDeletedGroups.setResult(listUserDeletedGroups);

            for(DBAppVCardEntry e : databaseAppEntrys)
            {
                // Every entry that is not a contact is looked up with the group filter.
                SingleValueResult<Boolean>r = cfm.CanBeFound(e.getDeviceContactOrGroupID(), e.getContactType() == DBEntryContactType.Contact ? CheckForModification.FitlerForData.Contact : CheckForModification.FitlerForData.Group);

                // A failed lookup ends the scan; only entries collected before it count as
                // deleted.
                if( r.haveErrorsOccured() ) {
                    break;
                }

                // Only a definite not-found marks an entry as deleted; a result without a value
                // keeps it.
                if( r.hasValue() && r.getResult() == false)
                {
                    if( e.getContactType() == DBEntryContactType.Contact) {
                        listUserDeletedContacts.add(e.getDeviceContactOrGroupID());
                    } else {
                        listUserDeletedGroups.add(e.getDeviceContactOrGroupID());
                    }
                }
            }
        } else {
            // query the user deleted entries via the Android sync account of the web contact
            resultUserDeletedContacts = cfm.HasBeenUserDeleted(androidAccountName, androidAccountType, CheckForModification.FitlerForData.Contact);
            resultUserDeletedGroups = cfm.HasBeenUserDeleted(androidAccountName, androidAccountType, CheckForModification.FitlerForData.Group);
        }

        // If either query failed, nothing is removed.
        if( resultUserDeletedContacts.haveErrorsOccured() || resultUserDeletedGroups.haveErrorsOccured())
        {
            MyLogger.Log(MessageType.Error, "Error during reading of all deleted contacts/groups for cleanup!");
            return;
        }

        MyLogger.Debug("Userdelted contacts for cleanup:" + resultUserDeletedContacts.getResult().size());
        MyLogger.Debug("Userdelted groups for cleanup:" + resultUserDeletedGroups.getResult().size());

        // sets for quick lookup
        TreeSet<Long> setDeletedContactIDs = new TreeSet<Long>();
        TreeSet<Long> setDeletedGroupsIDs = new TreeSet<Long>();

        // Duplicate IDs collapse in the sets.
        for( Long aID : resultUserDeletedContacts.getResult())
        {
            setDeletedContactIDs.add(aID);
        }

        for( Long aID : resultUserDeletedGroups.getResult())
        {
            setDeletedGroupsIDs.add(aID);
        }

        while (itAppDBEntrys.hasNext()) {
            DBAppVCardEntry aappDB = itAppDBEntrys.next();
            try {
                boolean existsAnymore = true;
                // True here means the device ID is in the deleted set. Contact entries check the
                // contact set, all other types (groups) the group set.
                if (aappDB.getContactType() != DBEntryContactType.Contact) {
                    existsAnymore = setDeletedGroupsIDs.contains(aappDB.getDeviceContactOrGroupID());
                } else {
                    existsAnymore = setDeletedContactIDs.contains(aappDB.getDeviceContactOrGroupID());
                }

                if (existsAnymore) {
                    // Matched entries are taken out of the caller's list, so afterwards it holds
                    // only the kept entries. This happens before the removals below, so an entry
                    // whose removal fails is still gone from the list.
                    itAppDBEntrys.remove();
                    // With removeFromAppDB false the app DB row stays, but the device item is
                    // still removed.
                    if (removeFromAppDB) {
                        dba.RemoveVCardFromAppDBByAppDbId(aappDB.getAppDbID());
                    }

                    if (aappDB.getContactType() == DBEntryContactType.Contact) {
                        RemovevCardContact.Remove(DeviceContactDBHelper.GetRawContactURIForRawContactID(aappDB.getDeviceContactOrGroupID()), aappDB.getEventUris());
                    } else if (aappDB.getContactType() == DBEntryContactType.Group || aappDB.getContactType() == DBEntryContactType.GroupMappedFromCategorie) {
                        RemovevCardGroup.Remove(DeviceContactDBHelper.GetGroupURIForGroupID(aappDB.getDeviceContactOrGroupID()));
                    }
                }
            }
            catch(Exception ex)
            {
                // An error on one entry is logged and the loop moves on to the next entry.
                MyLogger.Log(ex, "Error during cleanup of a app db entry.");
            }
        }
    }
}
