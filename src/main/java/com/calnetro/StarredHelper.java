/*
 * Links the starred flag of Android contacts with vCards. One method asks the contacts provider
 * whether a stored app entry's raw contact is starred; the others test for, or add, the
 * experimental starred element on a parsed vCard. The provider query needs AppState's running
 * state to supply an application context.
 */
package com.calnetro;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.messageLog.MyLogger;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.starred.vCardStarredExperimental;

public class StarredHelper {

    public static boolean IsContactStarred(DBAppVCardEntry dbEntry) {
        boolean starredState = false;
        try {
            // Only entries of type Contact are queried; every other type reports false. The stored
            // device ID is matched against the raw contact _ID column.
            if (dbEntry != null && dbEntry.getContactType() == DBEntryContactType.Contact) {
                long contactId = dbEntry.getDeviceContactOrGroupID();

                final String[] projection = new String[]{ContactsContract.RawContacts._ID};
                // Because STARRED=1 is part of the selection, a row comes back only for a starred
                // contact, and no column needs to be read.
                final String selection = ContactsContract.RawContacts._ID + "=? AND " + ContactsContract.RawContacts.STARRED + "=1";
                final String[] selectionArgs = new String[]{Long.toString(contactId)};
                Cursor cursor = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, selectionArgs, null);
                if (cursor != null) {
                    // moveToFirst is true when at least one row came back. A null cursor leaves
                    // the state false.
                    starredState = cursor.moveToFirst();
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // Any failure, including a missing context, is logged and reported as not starred.
            MyLogger.Log(ex, "Error reading starred state to preserve it!");
        }

        return starredState;
    }

    public static void setAsStarredIfStarredIsMissing(vCard parsed) {
        if (parsed != null) {
            // An existing starred element is left unchanged whatever its value. Only a vCard
            // lacking one gets a new element set to true.
            if (!StarredHelper.doesvCardContainedStarredTag(parsed)) {
                vCardStarredExperimental starred = new vCardStarredExperimental();
                starred.setValue(true);
                parsed.AddElement(starred);
            }
        }
    }

    /**
     * A null vCard counts as having no starred element.
     */
    public static boolean doesvCardContainedStarredTag(vCard parsed) {
        return (parsed != null && parsed.HasElement(ContactSyncExperimentalElementType.XMinusContactSyncStarred));
    }
}
