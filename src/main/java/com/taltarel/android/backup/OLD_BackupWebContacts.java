/*
 * Serialises all stored web contact entries to a string for backup and rebuilds them from such a
 * string on restore. For online backups the passwords are blanked on the entries before
 * serialising. Restoring publishes a restore notification for each entry, clears its database id,
 * creates a sync account under an unused name derived from the stored one, and stores the entry.
 * It also builds timestamped backup file names and recognises backup files by their .wcb
 * extension, ignoring case.
 */
package com.taltarel.android.backup;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.backup.SerialisationHelper;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OLD_BackupWebContacts {
    /**
     * This is the only extension getFileExtensionsForFilesystem reports, so both the file check
     * and the file name builder use it.
     */
    private static final String BackupFileExtension = ".wcb";
    private final String BaseWebiCalBackupName;

    public OLD_BackupWebContacts() {
        // Prefix of every backup file name. It ends in a dot so the date stamp follows it
        // directly.
        BaseWebiCalBackupName = "WebContactBackup" + ".";
    }

    public static String[] getFileExtensionsForFilesystem() {
        return new String[]{BackupFileExtension};
    }

    public static String getWebContactsBackupAsString(boolean onlineBackupMode) {
        //online backups never contain the passwords of the users
        ArrayList<DBAppWebContactEntry> exportList = new ArrayList<>();
        try {
            DBAppAccessLayer db = new DBAppAccessLayer();
            List<DBAppWebContactEntry> all = db.GetAllDBAppWebContactEntrys();

            //************************************************
            //construct export object to serialize
            //************************************************
            if (ListHelper.HasValues(all)) {
                for (DBAppWebContactEntry current : all) {
                    exportList.add(current);
                    // The password is cleared after the entry is added, but the blank still
                    // reaches the serialised string because the list holds the same object. The
                    // change is made on the object read from the database.
                    if (onlineBackupMode && current.hasPassword()) {
                        current.setPassword("");
                    }
                }
            }
        } catch (Exception ex) {
            // A read failure is only logged. The list built so far, possibly empty, is still
            // serialised, so the caller gets a string and not an exception.
            MyLogger.Log(ex, "Error trying to export webcontacts to string");
        }
        // ------------------------------------------------
        //Convert to string
        //
        return SerialisationHelper.objectToString(exportList);
    }

    public static boolean isFileForNormalWebiCalBackup(FileComplex fileC) {
        boolean result = false;

        if (fileC != null) {
            // A null FileComplex gives false. Otherwise the name is matched against the .wcb
            // suffix ignoring case, so "x.WCB" matches and "x.wcb.bak" does not.
            result = (StringUtilsNew.EndWithIgnoreCase(fileC.get_filename(), getFileExtensionsForFilesystem()));
        }

        return result;
    }

    public static boolean RestoreWebContactsFromBackup(String jsonOrXmlObject) {
        boolean restoredSomeEntry = false;
        Object restoredObject = SerialisationHelper.stringToObject(jsonOrXmlObject);

        //************************************************
        //get objects from deserialization
        //************************************************
        try {
            if (restoredObject != null) {
                // Only the outer type is checked here. Each element is cast when the loop reads
                // it; a mismatching element throws inside the try, is logged, and leaves the
                // result as it stood after the earlier entries.
                if (restoredObject instanceof ArrayList<?>) {
                    ArrayList<DBAppWebContactEntry> importList = (ArrayList<DBAppWebContactEntry>) restoredObject;
                    DBAppAccessLayer db = new DBAppAccessLayer();

                    for (DBAppWebContactEntry current : importList) {
                        //notify user first
                        AppOperationNotificationPublisher.PUBLISH().publishNotification(
                                new WebContactNotify(WebContactNotify.WebContactNotifyType.RestoreWebContact, current)
                        );

                        // Clearing the id that came from the backup keeps UpdateOrInsert from
                        // reusing an id from the installation the backup was made on.
                        current.resetDBIdToDefault();

                        //first create a new account as we don't know if we're on a different
                        //installation
                        String accountIdentifier = AndroidAccountManagement.GetNotUsedAccountName(current.getAndroidSyncAccountName());
                        AndroidAccountManagement.CreateSyncAccount(accountIdentifier);

                        //link the restored entry to the newly created account
                        current.resetVolatileInformation();
                        current.setAndroidSyncAccountName(accountIdentifier);
                        DBAppAccessLayer.UpdateOrInsert(current);

                        // This is set once per stored entry. The method returns true once any
                        // entry was saved, and false for an empty list, a wrong object type or a
                        // failure on the first entry.
                        restoredSomeEntry = true;
                    }
                } else {
                    MyLogger.Error("WebiCal backup does not seem to be the correct object");
                }
            } else {
                MyLogger.Error("Can not restore webicals backup because serialization result was null");
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Errir restoring webcontact from backup string");
        }

        return restoredSomeEntry;
    }

    public void BackUpWebContactToFile(boolean onlineMode) {
        // Passwords are blanked when onlineMode is set. A null serialisation is only logged.
        String exportSerialization = getWebContactsBackupAsString(onlineMode);
        if (exportSerialization != null) {
            getFilenameForWebContactBackup();
            StorageFactory.getStorage();
        } else {
            MyLogger.Error("Can not export webicals, export serialization was null");
        }
    }

    private String getFilenameForWebContactBackup() {
        String dateStamp = AppState.getInstance().getSettings().GetDateForFileName();

        int appVersion = AppState.getInstance().getSettings().GetAppVersionCode();

        // A dateStamp of "D" and app version code 7 give "WebContactBackup.D_7.wcb".
        String fileName = BaseWebiCalBackupName + dateStamp + "_" + appVersion + BackupFileExtension;

        return fileName;
    }

    public void RestoreWebContactsFromBackup(List<FileComplex> backupFilesToRestore) {
        Collection<String> rawFileContent = null;
        String onv = "";

        if (ListHelper.HasValues(backupFilesToRestore)) {
            for (FileComplex current : backupFilesToRestore) {
                StorageFactory.getStorage();

                //try to restore webicals and display message
                //if anything failed
                if (ListHelper.HasValues(rawFileContent)) {
                    String singled = null;
                    String jsonOrXmlObject = StringUtilsNew.CombineStrings(singled, onv, true);
                    // A false result, for example when no entry could be restored, shows the
                    // restore-failed dialog for this file.
                    if (!OLD_BackupWebContacts.RestoreWebContactsFromBackup(jsonOrXmlObject)) {
                        DisplayHints di = new DisplayHints();
                        di.DisplayOKDialog(R.string.BackupRestoreFailed);
                    }
                }
            }
        }
    }
}
