/*
 * Decides whether a vCard already exists in the Android contacts provider and builds content URIs
 * for raw contacts and groups. IsVCardAlreadyOnTheDevice first asks the app database for an entry
 * carrying the vCard's UID. Only when that fails does it fall back to searching raw contacts by
 * display name, or groups by title when the vCard's KIND is group. Both name searches narrow the
 * query by the same account rules: the web contact's sync account, the local book, or a chosen
 * account. The outcome is wrapped in a LookupvCardUri together with the UID match, the matching
 * app entry and whether that entry's stored row is gone or flagged deleted in the provider.
 */
package com.taltarel.android.devicedatabase;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardkind.KindTypeEnum;
import com.calnetro.vcardkind.vCardKind;

public class DeviceContactDBHelper {

    /**
     * Appends the row ID as a path segment to the raw contacts content URI, so an ID of 42 yields
     * that URI followed by /42.
     */
    public static Uri GetRawContactURIForRawContactID(long rawContactRowID) {
        Uri workerUri = null;

        Uri.Builder builder = null;
        builder = GetRawContactURI().buildUpon();
        builder.appendPath(Long.toString(rawContactRowID));
        workerUri = builder.build();
        return workerUri;
    }

    /**
     * Builds a new Uri from the raw contacts content URI through a builder, giving the base that
     * GetRawContactURIForRawContactID extends.
     */
    public static Uri GetRawContactURI() {
        Uri workerUri = null;
        Uri.Builder builder = null;
        builder = android.provider.ContactsContract.RawContacts.CONTENT_URI
                .buildUpon();
        workerUri = builder.build();
        return workerUri;
    }

    /**
     * Same pattern as the raw contact variant, but rooted at the groups content URI, so 7 yields
     * the groups URI followed by /7.
     */
    public static Uri GetGroupURIForGroupID(long groupID) {
        Uri workerUri = null;

        Uri.Builder builder = null;
        builder = android.provider.ContactsContract.Groups.CONTENT_URI
                .buildUpon();
        builder.appendPath(Long.toString(groupID));
        workerUri = builder.build();

        return workerUri;
    }

    /**
     * Returns null when neither the UID lookup nor the name search yields a row ID; otherwise a
     * URI for the group or raw contact row with the lookup flags attached. webContact and
     * selectedAccount only constrain the name search, not the UID lookup.
     */
    public static LookupvCardUri IsVCardAlreadyOnTheDevice(
            vCard vcardToLookup, DBAppWebContactEntry webContact,
            BaseAccountIdentifier selectedAccount) {
        LookupvCardUri workerUri = null;
        DBAppVCardEntry dBAppVCardEntryByUID = null;

        // -1 means no row found; the name loop below keeps trying full names while it stays -1.
        long contactOrGroupID = -1;
        boolean wasfoundbyUID = false;

        boolean uidMatch = false;
        // check by UID (as first choice)
        if (vcardToLookup.HasElement(ElementType.UID)) {
            dBAppVCardEntryByUID = new DBAppAccessLayer().GetVCardDBEntrieForUIDAndPossibleWebContact(UIDHelper
                    .GetUID(vcardToLookup), webContact);
            if (dBAppVCardEntryByUID != null) {
                uidMatch = true;
                contactOrGroupID = dBAppVCardEntryByUID.getDeviceContactOrGroupID();
                wasfoundbyUID = true;
            }
        }

        // A UID hit suppresses the name search even when the stored device ID is -1; in that case
        // no URI is built and null is returned.
        boolean searchNotExecuted = (contactOrGroupID == -1) && (wasfoundbyUID == false);
        boolean isGroup = false;
        if (searchNotExecuted) {
            // fall back to matching by full name
            IIterator iterator = vcardToLookup.GetIterator(ElementType.FullNameList);
            if (iterator.hasNext()) {
                vCardContainerArrayListGeneric<vCardFN> obj = (vCardContainerArrayListGeneric<vCardFN>) iterator
                        .next(vCardContainerArrayListGeneric.class);
                if (obj.HasElement(ElementType.FullName)) {
                    IIterator fnIterator = obj.GetIterator(ElementType.FullName);
                    // Tries each full name in order until one matches; the break ends the loop
                    // when the names run out with the ID still -1.
                    do {
                        if (!fnIterator.hasNext()) {
                            break;
                        }
                        vCardFN element = (vCardFN) fnIterator.next(vCardFN.class);
                        boolean handleASgroup = false;
                        // The KIND element decides whether the name is searched as a group title
                        // or as a contact display name; a vCard without KIND is searched as a
                        // contact.
                        if (vcardToLookup.HasElement(ElementType.Kind)) {
                            vCardKind kind = (vCardKind) vcardToLookup.GetIterator(ElementType.Kind)
                                    .next(vCardKind.class);
                            handleASgroup = kind.getKindType() == KindTypeEnum.group;
                        }
                        if (handleASgroup == true) {
                            isGroup = true;
                            contactOrGroupID = SearchForGroupTitle(element
                                    .getFullname(), webContact,
                                    selectedAccount);

                        } else {
                            ContactIdentifier identifier = SearchForFNContact(element
                                    .getFullname(), webContact, selectedAccount);
                            if (identifier != null) {
                                contactOrGroupID = identifier.getContactAndroidDBId();
                            }
                        }
                    } while (contactOrGroupID == -1);
                }
            }
        }

        // The deleted check runs only for UID matches, because only they carry an app database
        // entry naming a stored row and its type.
        boolean vCardElementDeletedFromSystem = false;
        if (wasfoundbyUID) {
            vCardElementDeletedFromSystem = IsDeletedFromTheAdressbook(dBAppVCardEntryByUID);
        }

        // isGroup is set only by the name search, so a UID match is always turned into a raw
        // contact URI built from the stored ID.
        if (isGroup == true) {
            if (contactOrGroupID != -1) {
                workerUri = new LookupvCardUri(GetGroupURIForGroupID(contactOrGroupID));
            }
        } else {
            if (contactOrGroupID != -1) {
                Uri androidContactUri = DeviceContactDBHelper
                        .GetRawContactURIForRawContactID(contactOrGroupID);
                workerUri = new LookupvCardUri(androidContactUri);

            }
        }

        // The flags are set only on a non-null result; a caller receiving null learns nothing
        // about whether the UID lookup succeeded.
        if (workerUri != null) {
            workerUri.setHasBeenFoundbyUIDinAppDb(uidMatch);
            workerUri.setMatchingAppDBEntryForUID(dBAppVCardEntryByUID);
            workerUri.setWasDeletedFromTheSystem(vCardElementDeletedFromSystem);
        }

        return workerUri;
    }

    /*
     * This is the last way to match a contact for a vcard: by its display name.
     */
    private static ContactIdentifier SearchForFNContact(String fullname, DBAppWebContactEntry webContact, BaseAccountIdentifier account) {
        ContactIdentifier workerIdentifier = null;
        // A null or empty name returns null without querying the provider.
        if (!StringUtilsNew.IsNullOrEmpty(fullname)) {

            String[] projcontacts = new String[]{
                    ContactsContract.RawContacts._ID,
            };

            // Rows flagged deleted are excluded, so a raw contact pending removal never counts as
            // a match.
            String selection = "display_name=? AND deleted=0";
            String[] projectionargs = new String[]{fullname};

            // Filter choice: a web contact restricts to its sync account name with the app's fixed
            // account type; a defined account with no name restricts to the local book; any other
            // defined account restricts to its own name and type; an undefined account searches
            // across all accounts. For example, fullname "Anna" with a web contact gives three
            // arguments: the name, the sync account name and the fixed type.
            if (webContact != null) {
                String fromWeb = " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?" +
                        " AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
                selection = selection + fromWeb;
                projectionargs = new String[]{fullname,
                        String.valueOf(webContact.getAndroidSyncAccountName()),
                        "com.taltarel.android.contactsyncaccount"};
            } else if (!BaseAccountIdentifier.isUndefined(account) && StringUtilsNew.IsNullOrEmpty(account.getAccountName())) {
                selection += " AND account_name IS NULL AND account_type IS NULL"; // the provider keeps the local book as NULL
            } else if (!BaseAccountIdentifier.isUndefined(account)) {
                String nonWebSync = " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?" +
                        " AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
                selection = selection + nonWebSync;
                projectionargs = new String[]{fullname,
                        String.valueOf(account.getAccountName()),
                        String.valueOf(account.getAccountType())};
            }

            ContentResolver cr = AppState.getInstance().getRunningState()
                    .getApplicationContext().getContentResolver();
            Cursor cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                    projcontacts, selection, projectionargs, null);
            if (cursor != null) {
                // Only the first row is used; if several raw contacts share the display name,
                // whichever the provider returns first wins.
                while (cursor.moveToNext() == true) {
                    int columnIndex = cursor
                            .getColumnIndex(ContactsContract.RawContacts._ID);
                    int id = cursor.getInt(columnIndex);
                    workerIdentifier = new ContactIdentifier(id);
                    break;
                }

                cursor.close();
            } else {
                MyLogger.Warn("Contact cursor in search for FN contact was null!");
            }
        }
        return workerIdentifier;
    }

    /**
     * Group counterpart of SearchForFNContact with the same account filtering, but it queries the
     * title column of the groups table and returns the first matching group row ID, or -1 when
     * nothing matches or the cursor is null. Unlike the contact search, it does not skip a null or
     * empty title.
     */
    public static long SearchForGroupTitle(String title, DBAppWebContactEntry webContact, BaseAccountIdentifier account) {
        long workerGroupID = -1;

        String[] projcontacts = new String[]{
                ContactsContract.Groups._ID,
        };

        String selection = "title=? AND deleted=0";
        String[] projectionargs = new String[]{title};
        if (webContact != null) {
            String fromWeb = " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?" +
                    " AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
            selection = selection + fromWeb;
            projectionargs = new String[]{title,
                    String.valueOf(webContact.getAndroidSyncAccountName()),
                    "com.taltarel.android.contactsyncaccount"};
        } else if (!BaseAccountIdentifier.isUndefined(account) && StringUtilsNew.IsNullOrEmpty(account.getAccountName())) {
            selection += " AND account_name IS NULL AND account_type IS NULL";
        } else if (!BaseAccountIdentifier.isUndefined(account)) {
            String nonWebSync = " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?" +
                    " AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
            selection = selection + nonWebSync;
            projectionargs = new String[]{title,
                    String.valueOf(account.getAccountName()),
                    String.valueOf(account.getAccountType())};
        }

        ContentResolver cr = AppState.getInstance().getRunningState()
                .getApplicationContext().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Groups.CONTENT_URI,
                projcontacts, selection, projectionargs, null);
        if (cursor != null) {
            // Only the first matching group is taken when several share a title within the
            // filtered accounts.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndex(ContactsContract.Groups._ID);
                workerGroupID = cursor.getLong(columnIndex);
            }
        }

        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return workerGroupID;
    }

    public static DataToPreserve getDataToPreserve(DBAppVCardEntry dbEntry) {
        DataToPreserve workerDataToPreserve = null;

        try {

            if (dbEntry != null) {
                if (dbEntry.getContactType() == DBEntryContactType.Contact) {
                    // nothing is collected for contacts yet
                }
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Error reading data to preserve!");
        }

        return workerDataToPreserve;
    }

    /**
     * Queries the stored row by ID with deleted=0; an empty result means the row is gone or only
     * flagged deleted, so true is returned. A null entry or a null cursor leaves the result false.
     */
    public static boolean IsDeletedFromTheAdressbook(DBAppVCardEntry dbEntry) {
        boolean workerIsDeleted = false;
        if (dbEntry != null) {
            long rowID = dbEntry.getDeviceContactOrGroupID();
            String[] projcontacts = null;
            if (dbEntry.getContactType() == DBEntryContactType.Contact) {
                projcontacts = new String[]{
                        ContactsContract.Contacts._ID,
                };
            } else {
                projcontacts = new String[]{
                        ContactsContract.Groups._ID,
                };
            }

            Cursor cursor = null;
            // Contact-type entries are checked against raw contacts, every other type against
            // groups, using the same stored device ID.
            if (dbEntry.getContactType() == DBEntryContactType.Contact) {
                ContentResolver cr = AppState.getInstance().getRunningState()
                        .getApplicationContext().getContentResolver();
                final String selection = "_id=? AND deleted=0";
                cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                        projcontacts, selection, new String[]{Long
                                .toString(rowID)}, null);
            } else {
                ContentResolver cr = AppState.getInstance().getRunningState()
                        .getApplicationContext().getContentResolver();
                final String selection = "_id=? AND deleted=0";
                cursor = cr.query(ContactsContract.Groups.CONTENT_URI,
                        projcontacts, selection, new String[]{Long
                                .toString(rowID)}, null);
            }

            if (cursor != null) {
                workerIsDeleted = !cursor.moveToFirst(); // no hit when zero,
                // means the
                // contact or group is
                // marked deleted!
            }

            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

        }
        return workerIsDeleted;
    }

}
