/*
 * Maps contact groups between vCards and the Android contacts provider, and keeps the app database
 * record of each group in step. Import paths first create a device group through
 * CreateGroupByName, then write a DBAppVCardEntry linking the device group ID to its web contact.
 * vCard 4 groups also get membership rows through PopulateGroupContactAssignmentV4. Updates
 * rewrite the group row, refresh the app entry and rebuild the memberships. Each import or update
 * publishes a notification first and clears the entry's dirty flag last, and every provider write
 * uses URIs tagged with account name, account type and the sync-adapter flag.
 */
package com.taltarel.android.devicecontacthandling;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AccountHelperForContactGroupOperations;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.AppDBVCardEntryHelper;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appdatabase.vCardVersionAppDB;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.android.syncdatafields.GroupV4Helper;
import com.taltarel.helper.UriHelper;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardmember.vCardMember;
import com.calnetro.vcardnote.vCardNote;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// create, remove or update contact groups
// update vcard group mapping
public class GroupManagement {
    // remove groups mapped from categories if group has no more contacts
    public void CleanUpCategorieGroups(List<DBAppVCardEntry> entries2Remove)
    {
        for ( DBAppVCardEntry current : entries2Remove){
            // Only category-derived groups are removed here, and only when no contact is left in
            // them; vCard 4 groups are ignored even if they are empty.
            if  (current.getContactType() == DBEntryContactType.GroupMappedFromCategorie){
                // try to remove group
                try {
                    // For category groups the stored ID is a device group ID, not a raw contact
                    // ID.
                    long groupID = current.getDeviceContactOrGroupID();
                    if ( !DBDeviceAccessLayer.CheckIfAGroupHasContacts(groupID))
                    {
                        // The app record goes first and the device group second, both only after
                        // the emptiness check.
                        new DBAppAccessLayer().RemoveVCardFromAppDBByAppDbId(current.getAppDbID());
                        new RemovevCardGroup().Remove(UriHelper.BuildeGroupDeviceDbIdUri(current.getDeviceContactOrGroupID()));
                    }
                } catch (Exception err)
                {
                    // The catch is inside the loop, so one failing entry is logged and the rest
                    // are still processed.
                    MyLogger.Log(err, "Error cleaning up groups mapped from categories");
                }
            }
        }
    }

    /**
     * Inserts a visible, writable group into the provider and returns its new row ID, or -1 if the
     * insert or the ID parsing throws.
     */
    private long CreateGroupByName(String groupName, DBAppWebContactEntry webContact, String groupNote, BaseAccountIdentifier account)
    {
        AppState state = AppState.getInstance();
        Context context = state.getRunningState().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();

        ContentValues groupValues = new ContentValues();
        // Account type and name come from the explicit account or, failing that, the web contact,
        // using the same helper as the update and membership code, so all rows land in one
        // account.
        String accountType = AccountHelperForContactGroupOperations.GetAccountTypeForImportOrUpdate(account, webContact);
        String accountName =  AccountHelperForContactGroupOperations.GetAccountNameForImportOrUpdate(account, webContact);

        groupValues.put(Groups.ACCOUNT_NAME, accountName);
        groupValues.put(Groups.ACCOUNT_TYPE, accountType);
        groupValues.put(Groups.TITLE, groupName );

        // A null or empty note leaves the NOTES column unset rather than writing an empty value.
        if ( !StringUtilsNew.IsNullOrEmpty(groupNote))
        {
            groupValues.put(Groups.NOTES, groupNote);
        }

        groupValues.put(Groups.GROUP_VISIBLE, 1);
        // GROUP_IS_READ_ONLY exists only from API 11 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            groupValues.put(Groups.GROUP_IS_READ_ONLY, 0);
        }

        long groupID = -1;

        try {

            // With CALLER_IS_SYNCADAPTER set, the provider treats the write as coming from the
            // sync adapter, so it does not flag the new group as locally dirty, and the account
            // query parameters tell it which account the caller syncs.
            Uri syncExtendedUri = Groups.CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();


            MyLogger.Log(MessageType.Debug, "Inserting group with URI:" + syncExtendedUri.toString());
            Uri insertedGroup = resolver.insert(syncExtendedUri, groupValues);
            // If insert returns null, parseId throws, and the catch leaves groupID at -1.
            groupID = ContentUris.parseId(insertedGroup);
        } catch(Exception err)
        {
            MyLogger.Log(err, "Error creating new contact group." );
        }

        return groupID;
    }

    // vCard v3 and v2
    // create group from a category name, store info to dbapp
    public long CreateGroupvCardV3V2(vCardVersionAppDB version,  String groupName, DBAppWebContactEntry webContentFile, BaseAccountIdentifier account)
    {
        // The notification goes out before any database work, so it is sent even if group creation
        // later fails.
        AppOperationNotificationPublisher notificationPublisher = AppOperationNotificationPublisher.PUBLISH();
        notificationPublisher.publishNotification(new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ImportGroup, groupName ));

        // for vCard 2,3 groups are created from the categories of the cards

        // 1. create group
        // 2. update app db

        // derive target group, only name from input is used
        DatabaseId webContactID = DatabaseId.undefined();
        // Without a web contact the entry keeps the undefined database ID.
        if ( webContentFile != null)
        {
            webContactID = webContentFile.getDatabaseId();
        }

        // Category groups carry no note, so null is passed and NOTES stays unset.
        long groupID = CreateGroupByName(groupName, webContentFile, null, account);

        // -1 marks a new app entry; UpdateOrInsertvCardAppDB decides whether to insert or update.
        DBAppVCardEntry entry = new DBAppVCardEntry(-1);
        entry.setDeviceContactOrGroupID(groupID);
        entry.setWebContactSourceDBID(webContactID);
        // This type is what CleanUpCategorieGroups later looks for when deciding which groups may
        // be deleted.
        entry.setContactType(DBEntryContactType.GroupMappedFromCategorie);
        entry.setvCardVersion(version);
        new DBAppAccessLayer().UpdateOrInsertvCardAppDB(entry);
        // reset dirty flag
        SyncFlagHandling.clearDirtyFlag(entry);
        return groupID;
    }


    // input a vCard 4 group card
    public long CreateGroupvCardV4(vCard theCard, DBAppWebContactEntry webContact, BaseAccountIdentifier account)
    {
        // Publishes the import notification built from the whole card, before the group exists.
        AppOperationNotificationPublisher notificationPublisher = AppOperationNotificationPublisher.PUBLISH();
        notificationPublisher.publishNotification(new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ImportGroup, theCard));

        // The group title comes from the card's first full name and the note from its first note.
        String groupName = GetGroupnameFromvCard(theCard);
        String note = GetGroupNoteFromvCard(theCard);

        // The returned ID may be -1; PopulateGroupContactAssignmentV4 then returns without writing
        // any membership.
        long groupID = CreateGroupByName(groupName, webContact, note, account);

        DBAppVCardEntry vcardEntry = new DBAppVCardEntry(-1);
        // UID and vCard data are filled from the card so later lookups by UID can find this group
        // entry.
        AppDBVCardEntryHelper.FillCardDavAndWebContactData(theCard, webContact, vcardEntry);
        AppDBVCardEntryHelper.FillvCardData(theCard, vcardEntry);
        vcardEntry.setDeviceContactOrGroupID(groupID);
        vcardEntry.setContactType(DBEntryContactType.Group);
        vcardEntry.setvCardVersion(vCardVersionHelper.Convert(vCardVersionHelper.GetVersion(theCard).getVersion()));

        // The entry is stored before the memberships, so the UID lookup inside
        // PopulateGroupContactAssignmentV4 can see it.
        new DBAppAccessLayer().UpdateOrInsertvCardAppDB(vcardEntry);
        // store assignments for contact group
        PopulateGroupContactAssignmentV4(groupID, theCard, webContact, account);

        // reset dirty flag
        SyncFlagHandling.clearDirtyFlag(vcardEntry);

        // Returns the device group ID, or -1 when creation failed.
        return groupID;
    }

    private String GetGroupnameFromvCard(vCard theCard) {
        // Fallback title used when the card has no full name list.
        String groupName = "FullNameNotDefined";
        if ( theCard.HasElement(ElementType.FullNameList) )
        {
            // Only the first full name of the first full name list is read; any further names are
            // ignored.
            vCardContainerArrayListGeneric fullNames =  (vCardContainerArrayListGeneric)theCard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class);
            vCardFN fn = (vCardFN)fullNames.GetIterator(ElementType.FullName).next(vCardFN.class);
            groupName = fn.getFullname();
        }
        return groupName;
    }

    private String GetGroupNoteFromvCard(vCard theCard) {
        // Null means no note, so callers either skip NOTES or clear it.
        String note = null;
        if ( theCard.HasElement(ElementType.NoteList) )
        {
            // As with the name, only the first note of the first note list is used.
            vCardContainerArrayListGeneric notes =  (vCardContainerArrayListGeneric)theCard.GetIterator(ElementType.NoteList).next(vCardContainerArrayListGeneric.class);
            vCardNote noteElement = (vCardNote)notes.GetIterator(ElementType.Note).next(vCardNote.class);
           note = noteElement.getNote();
        }
        return note;
    }

    // read all contact members
    // for each member query dbapp for contact. If found store assignment to group
    // finally store the member UIDs the group is responsible for
    private void PopulateGroupContactAssignmentV4(long groupID, vCard theCard, DBAppWebContactEntry webContact, BaseAccountIdentifier account )
    {
        // sanity check
        if ( groupID == -1)
        {
            // -1 is the failure value from CreateGroupByName, so there is no group to assign
            // members to.
            return;
        }

        if ( theCard == null)
        {
            return;
        }

        DBAppAccessLayer dbapp = new DBAppAccessLayer();

        // android - need account
        String accountType = AccountHelperForContactGroupOperations.GetAccountTypeForImportOrUpdate(account, webContact);
        String accountName =  AccountHelperForContactGroupOperations.GetAccountNameForImportOrUpdate(account, webContact);

        AppState state = AppState.getInstance();
        Context context = state.getRunningState().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();

        // if the group card is already known, remove all existing group assignments
        DBAppVCardEntry appDBEntry = dbapp.GetVCardDBEntrieForUIDAndPossibleWebContact(UIDHelper.GetUID(theCard), webContact);

        // Existing membership rows for this group ID are deleted only when the group's UID is
        // already in the app database, so the member list is rebuilt rather than added to.
        if ( appDBEntry != null )
        {
            Uri delUri = ContactsContract.Data.CONTENT_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();
            // Membership rows store the group row ID in DATA1, so filtering on DATA1 and the group
            // membership MIME type selects exactly this group's members.
            String groupMembershipClause = ContactsContract.Data.DATA1 + " =? AND "+ ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE +" =?";

            String[] selectionArgs = new String[]{ groupID + "", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE };
            resolver.delete(delUri, groupMembershipClause, selectionArgs);
        }

        // A set, so a member UID listed twice in the card gives one membership row.
        Set<String> memberUIDs = new HashSet<String>();

        // read all contact members
        if ( theCard.HasElement(ElementType.MemberList) )
        {
           // Member UIDs come from the first member list only.
           vCardContainerArrayListGeneric members =  (vCardContainerArrayListGeneric)theCard.GetIterator(ElementType.MemberList).next(vCardContainerArrayListGeneric.class);

            IIterator memberIterator = members.GetIterator(ElementType.Member);
            while(memberIterator.hasNext())
            {
                vCardMember member = (vCardMember) memberIterator.next(vCardMember.class);
                String uid = UIDHelper.GetUID(member);
                memberUIDs.add(uid);
            }
        }

        List<String> contactMemberUIDs = new ArrayList<>();

        // update contact member relations
        Iterator uidIter = memberUIDs.iterator();
        // Set iteration order is not defined, so rows are inserted in no particular order.
        while (uidIter.hasNext())
        {
            String current = (String) uidIter.next();

            // Each member UID is looked up as a contact in the same web contact scope; appDBEntry
            // is reused here and no longer refers to the group.
            appDBEntry = dbapp.GetVCardDBEntrieForUIDAndPossibleWebContact(current, webContact);

            if ( appDBEntry  != null)
            {
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Data.DATA1, groupID);
                cv.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
                // For contact entries the stored device ID is the raw contact ID the membership
                // row must point to.
                cv.put(ContactsContract.Data.RAW_CONTACT_ID, appDBEntry.getDeviceContactOrGroupID());

                //row contact id insert
                Uri syncExtendedUri = ContactsContract.Data.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                        .build();

                MyLogger.Log(MessageType.Debug, "Updating group/contact relationship for contact uid:" + current);
                // Members not yet in the app database get no row now, but their UIDs are still
                // recorded below.
                resolver.insert(syncExtendedUri, cv);
            }
            // remember every member UID the group is responsible for
            contactMemberUIDs.add(current);
        }

        // store assignment of contact members to group to internal storage
        GroupV4Helper.storeContactUidsAGroupIsResponsibleFor(groupID, webContact, account, contactMemberUIDs);
    }

    /**
     * Rewrites the group row named by the last path segment of groupUri, restoring it as visible
     * and not deleted; any exception is logged and swallowed.
     */
    private void UpdateGroup(Uri groupUri, String groupName, DBAppWebContactEntry webContact, String groupNote, BaseAccountIdentifier account)
    {
        AppState state = AppState.getInstance();
        Context context = state.getRunningState().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();

        ContentValues groupValues = new ContentValues();
        String accountType = AccountHelperForContactGroupOperations.GetAccountTypeForImportOrUpdate(account, webContact);
        String accountName =  AccountHelperForContactGroupOperations.GetAccountNameForImportOrUpdate(account, webContact);

        groupValues.put(Groups.ACCOUNT_NAME, accountName );
        groupValues.put(Groups.ACCOUNT_TYPE, accountType );

        // DELETED is reset to 0, so a group the provider had marked for deletion is restored.
        groupValues.put(Groups.DELETED, 0);
        groupValues.put(Groups.TITLE, groupName );
        groupValues.put(Groups.GROUP_VISIBLE, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            groupValues.put(Groups.GROUP_IS_READ_ONLY, 0);
        }

        if ( !StringUtilsNew.IsNullOrEmpty(groupNote))
        {
            groupValues.put(Groups.NOTES, groupNote);
        } else {
            // An empty string overwrites any earlier note, so removing the note from the card
            // clears it on the device.
            groupValues.put(Groups.NOTES, "");
        }

        try {

            Uri syncExtendedUri = Groups.CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName )
                    .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType )
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();

            MyLogger.Log(MessageType.Debug, "Updating group with URI:" + syncExtendedUri.toString());
            // For example a URI ending in 42 updates only the row whose _ID is 42.
            resolver.update(syncExtendedUri, groupValues, Groups._ID + "= ?", new String[] { groupUri.getLastPathSegment() } );
        } catch(Exception err)
        {
            MyLogger.Log(err, "Error updating contact group." );
        }
    }

    /**
     * Refreshes an existing vCard 4 group: updates the device row, stores the app entry and
     * rebuilds the memberships, in that order.
     */
    public void UpdateGroupvCardV4(Uri androidGroupUri, vCard theCard, DBAppWebContactEntry webContact, DBAppVCardEntry appDBvCardEntry, BaseAccountIdentifier account)
    {
        // A missing app entry becomes a new one with ID -1, so the store below inserts it.
        if ( appDBvCardEntry == null)
        {
            appDBvCardEntry = new DBAppVCardEntry(-1);
        }

        AppOperationNotificationPublisher notificationPublisher = AppOperationNotificationPublisher.PUBLISH();
        notificationPublisher.publishNotification(new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ImportGroup, theCard));

        String groupName = GetGroupnameFromvCard(theCard);
        String groupNote = GetGroupNoteFromvCard(theCard);
        // Reads the group ID from the URI's last segment, for example 42 from a URI ending in 42;
        // a non-numeric segment throws NumberFormatException before anything is written.
        long groupID = Long.parseLong(androidGroupUri.getLastPathSegment());

        // update group
        UpdateGroup(androidGroupUri, groupName, webContact, groupNote, account );

        // fill vCard and store
        AppDBVCardEntryHelper.FillCardDavAndWebContactData(theCard, webContact, appDBvCardEntry);
        AppDBVCardEntryHelper.FillvCardData(theCard, appDBvCardEntry);
        appDBvCardEntry.setDeviceContactOrGroupID(groupID);
        appDBvCardEntry.setvCardVersion(vCardVersionHelper.Convert(vCardVersionHelper.GetVersion(theCard).getVersion()));
        appDBvCardEntry.setContactType(DBEntryContactType.Group);
         // The entry is stored before membership rebuilding, so the UID lookup there finds it and
         // deletes the old memberships first.
         new DBAppAccessLayer().UpdateOrInsertvCardAppDB(appDBvCardEntry);

        // update group members
        PopulateGroupContactAssignmentV4(groupID, theCard, webContact, account);

        // reset dirty flag
        SyncFlagHandling.clearDirtyFlag(appDBvCardEntry);
    }
}
