/*
 * Carries web contact entries and their vCard app database entries from one installation to
 * another, tagged with the current manual licensing id. Export wraps each stored web contact
 * (password blanked in online mode), its vCard entries and the licence id into an
 * ExportObjectForTrialToPro, then serialises the list. Restore deserialises that list, skips
 * invalid objects, resets ids, makes sure a sync account with the stored name exists and stores
 * the web contact. The vCard entries are restored only when that account already existed and the
 * licence id in the backup matches this device's id. Backup files end in .cpt, matched ignoring
 * case.
 */
package com.taltarel.android.backup;

import android.accounts.Account;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.backup.SerialisationHelper;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.proguard.DoNotObfuscate;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;
import com.taltarel.licensing.LicenseHelper;
import com.taltarel.localfilesystem.StorageFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * exports web contact entries together with their app database entries
 * to carry them over from the trial to the pro version
 */
public class OLD_TrialToProWebContactOvertake {
    /**
     * This differs from the .wcb extension of the normal web contact backup, so
     * isFileForTrialToProBackup matches only these files.
     */
    private static final String BackupFileExtension = ".cpt";
    private final String BaseWebiCalBackupName;

    public OLD_TrialToProWebContactOvertake() {
        BaseWebiCalBackupName = "WebContactTrialToPro" + ".";
    }

    public static String[] getFileExtensionsForFilesystem() {
        return new String[]{BackupFileExtension};
    }

    public static boolean isFileForTrialToProBackup(FileComplex fileC) {
        boolean result = false;

        if (fileC != null) {
            // A null FileComplex gives false. Otherwise the name gets a case-insensitive suffix
            // match on .cpt.
            result = (StringUtilsNew.EndWithIgnoreCase(fileC.get_filename(), getFileExtensionsForFilesystem()));
        }

        return result;
    }

    public void BackUpWebiCalsToFile(boolean onlineMode) {
        //online backups never contain the passwords of the users

        //Step 1:
        //**************************************************************
        //Create export objects for the web contacts and their
        //app database entries
        //**************************************************************
        String currentProgramLicenceId = LicenseHelper.CHECK.GetIdForManualLicensing();
        // Every export object gets the same licence id. If that id is null or empty, all objects
        // are invalid but are still exported.
        ArrayList<ExportObjectForTrialToPro> exportList = new ArrayList<>();
        DBAppAccessLayer db = new DBAppAccessLayer();
        List<DBAppWebContactEntry> webiCalsList = db.GetAllDBAppWebContactEntrys();

        //************************************************
        //construct export object to serialize
        //************************************************
        if (ListHelper.HasValues(webiCalsList)) {
            for (DBAppWebContactEntry current : webiCalsList) {
                if (current != null) {
                    // The password is blanked on the entry read from the database before it is
                    // wrapped, so the serialised object carries the empty password.
                    if (onlineMode && current.hasPassword()) {
                        current.setPassword("");
                    }

                    //************************************************
                    //get export objects to serialize
                    //************************************************
                    //Construct the bridge object
                    List<DBAppVCardEntry> appDBEntries =
                            db.GetAllVCardDBEntriesForWebContact(current.getDatabaseId());
                    // The vCard entries are looked up by this web contact's database id, and the
                    // constructor copies them into the object's own list.
                    ExportObjectForTrialToPro co =
                            new ExportObjectForTrialToPro(current, appDBEntries, currentProgramLicenceId);
                    exportList.add(co);
                    // An invalid object stays in the export and is only logged. The restore side
                    // skips it.
                    if (!co.isValid()) {
                        MyLogger.Warn("Trial to pro backup is not valid!");
                    }
                }
            }
        }

        // ------------------------------------------------
        //Step 2:
        //Convert to string
        //
        String exportSerialization = SerialisationHelper.objectToString(exportList);
        if (exportSerialization != null) {
            getFilenameForWebiCalProToTrialBackup();
            StorageFactory.getStorage();
        } else {
            MyLogger.Error("Can not export webcontacts together with metadata, export serialization was null");
        }
    }

    private String getFilenameForWebiCalProToTrialBackup() {
        String dateStamp = AppState.getInstance().getSettings().GetDateForFileName();
        // Unlike the normal backup name, this one has no app version code: a dateStamp of "D"
        // gives "WebContactTrialToPro.D.cpt".
        String fileName = this.BaseWebiCalBackupName + dateStamp + BackupFileExtension;
        return fileName;
    }

    private boolean isTrialToProFileFromThisDevice(ExportObjectForTrialToPro objectToImport) {
        boolean result = false;

        if (objectToImport != null) {
            String deviceKey = LicenseHelper.CHECK.GetIdForManualLicensing();
            String backupKey = objectToImport.getDeviceLicenseID();
            // A null object gives false without reading any licence id. Otherwise the device's
            // current manual licensing id is compared, ignoring case and null, with the id stored
            // at export.
            result = StringUtilsNew.EqualsIgnoreCaseAndNull(deviceKey, backupKey);
        }

        return result;
    }

    public void RestoreWebiCalsFromBackup(List<FileComplex> backupFilesToRestore) {
        if (ListHelper.HasValues(backupFilesToRestore)) {
            for (FileComplex current : backupFilesToRestore) {
                // A null or empty list does nothing. Otherwise StorageFactory.getStorage is called
                // once for each file.
                StorageFactory.getStorage();
            }
        }
    }

    public void RestoreWebiCalsFromBackup(String jsonOrXmlObject) {
        Object restoredObject =
                SerialisationHelper.stringToObject(jsonOrXmlObject);

        //************************************************
        //get objects from deserialization
        //************************************************
        if (restoredObject != null) {
            if (restoredObject instanceof ArrayList<?>) {
                // The element type is not checked. A mismatching element fails when the loop reads
                // it, and no try block in this method catches that.
                ArrayList<ExportObjectForTrialToPro> importList = (ArrayList<ExportObjectForTrialToPro>) restoredObject;
                DBAppAccessLayer db = new DBAppAccessLayer();
                // The accounts are read once, before the loop. An account created for an earlier
                // entry is not in this array, so a later entry with the same account name calls
                // CreateSyncAccount for it again.
                final Account[] androidAccounts = AndroidAccountManagement.GetAllAccounts(true);

                for (ExportObjectForTrialToPro current : importList) {
                    if (current.isValid()) {
                        DBAppWebContactEntry webContact = current.getWebContact();

                        //notify user first
                        AppOperationNotificationPublisher.PUBLISH().publishNotification(
                                new WebContactNotify(WebContactNotify.WebContactNotifyType.RestoreWebContact, webContact)
                        );

                        // The ids from the source installation are cleared so UpdateOrInsert does
                        // not reuse the backup's database id.
                        webContact.resetDBIdToDefault();
                        webContact.resetVolatileInformation();

                        // A backup from another device is only logged here. Its real effect comes
                        // below, where it stops the vCard entries from being restored.
                        boolean fromThisDevice = isTrialToProFileFromThisDevice(current);

                        if (!fromThisDevice) {
                            MyLogger.Debug("The trial to pro backup is not from this device!");
                        }
                        //******************************************************
                        //restore the userId
                        //******************************************************
                        //try to restore the android account here
                        boolean updateAppBasedEntry = false;
                        boolean accountExists = false;
                        for (Account myaccount : androidAccounts) {
                            // Unlike the normal restore, the stored account name is kept as it is
                            // and no unused name is requested.
                            if (StringUtilsNew.EqualsIgnoreNull(myaccount.name, webContact.getAndroidSyncAccountName())) {
                                accountExists = true;
                                break;
                            }
                        }

                        // There are three cases. If the account is missing, it is created under
                        // the stored name and only the web contact is stored. If the account
                        // exists but the backup is from another device, only the web contact is
                        // stored. If the account exists and the backup is from this device, the
                        // vCard entries are restored too.
                        if (!accountExists) {
                            String webiCalsUserId = webContact.getAndroidSyncAccountName();
                            AndroidAccountManagement.CreateSyncAccount(webiCalsUserId);
                        } else if (accountExists && fromThisDevice) {
                            //the account already exists and the backup is from this device,
                            //so the app database entries can be restored as well
                            updateAppBasedEntry = true;
                        }

                        //******************************************************
                        //restore the WEB_CALEntry to the database in any way to create
                        //a new Id for sure
                        //******************************************************
                        DatabaseId newDbId = DBAppAccessLayer.UpdateOrInsert(webContact);

                        //only restore the app based entries if the web contact got stored
                        if (updateAppBasedEntry && DatabaseId.isDefined(newDbId)) {
                            // DatabaseId.isDefined skips this when storing the web contact gave no
                            // defined id. The list is a read-only view, but its entries are still
                            // changed in place below.
                            List<DBAppVCardEntry> appDBEntries = current.getAppDBEntries();

                            for (DBAppVCardEntry currentEntry : appDBEntries) {
                                //only restore entries which were not deleted from the device
                                //addressbook
                                if (!DeviceContactDBHelper.IsDeletedFromTheAdressbook(currentEntry)) {
                                    // The exported app database id is cleared so
                                    // UpdateOrInsertvCardAppDB does not store the entry under the
                                    // id it had on the source installation.
                                    currentEntry.resetAppDbIDToDefault();
                                    DBAppAccessLayer.UpdateOrInsertvCardAppDB(currentEntry);
                                }
                            }
                        }
                    } else {
                        MyLogger.Warn("Trial to pro backup is not valid!");
                    }
                }
            } else {
                MyLogger.Error("Trial to pro backup does not seem to be the correct object");
            }
        } else {
            MyLogger.Error("Can not restore Trial to pro backup because serialization result was null");
        }
    }

    /**
     * Holds one web contact, its own copy of the web contact's vCard entries, and the licence id
     * it was exported with.
     */
    private static class ExportObjectForTrialToPro implements Serializable, DoNotObfuscate {
        private static final long serialVersionUID = -3012707427784649020L;
        private final List<DBAppVCardEntry> appDBEntries = new ArrayList<>();
        private final String deviceLicenseID;
        private DBAppWebContactEntry webContact = null;

        public ExportObjectForTrialToPro(
                DBAppWebContactEntry webContact,
                List<DBAppVCardEntry> dBAppEntriesToStore,
                String licenseId) {
            this.webContact = webContact;
            // A null or empty list leaves appDBEntries empty but not null, so the restore loop can
            // iterate it without a null check.
            if (ListHelper.HasValues(dBAppEntriesToStore))
                this.appDBEntries.addAll(dBAppEntriesToStore);
            this.deviceLicenseID = licenseId;
        }

        public List<DBAppVCardEntry> getAppDBEntries() {
            // Callers get a read-only view. The list cannot be changed through it, though the
            // entries in it can.
            return Collections.unmodifiableList(this.appDBEntries);
        }

        public String getDeviceLicenseID() {
            return this.deviceLicenseID;
        }

        public DBAppWebContactEntry getWebContact() {
            return this.webContact;
        }

        /**
         * A valid object needs both a non-empty licence id and a web contact. An empty vCard list
         * is still valid.
         */
        public boolean isValid() {
            boolean result = true;
            if (StringUtilsNew.IsNullOrEmpty(deviceLicenseID)) {
                result = false;
            }
            if (webContact == null) {
                result = false;
            }
            return result;
        }
    }
}
