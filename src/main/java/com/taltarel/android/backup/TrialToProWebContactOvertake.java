/*
 * Supplies the web-contact details for the generic trial-to-pro backup and restore in
 * BaseTrialToProWebiCalOvertake. It says which web contact configurations and vCard rows to
 * export, where the files are stored, how the matching Android sync account is found or created,
 * and how a restored configuration and its vCards are written back to the app database. The class
 * keeps no fields of its own and reaches shared state only through AppState and the static
 * DBAppAccessLayer calls, so every instance behaves the same.
 */
package com.taltarel.android.backup;

import android.accounts.Account;
import android.content.Context;

import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.backup.ExportObjectForTrialToPro;
import com.valvolia.backup.SyncAccountBackupState;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.androidaccounts.RestoreDeletedWebContactAccounts;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;
import com.taltarel.helper.AppInstalledFrom;
import com.taltarel.helper.WebContactHelper;
import com.taltarel.licensing.LicenseHelper;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

import java.util.List;

public class TrialToProWebContactOvertake extends BaseTrialToProWebiCalOvertake<DBAppWebContactEntry, DBAppVCardEntry, BaseAccountIdentifier> {

    /**
     * Returns a new instance on every call, not a shared one; since nothing is kept in the object,
     * separate instances are interchangeable.
     */
    public static TrialToProWebContactOvertake getInstance() {
        return new TrialToProWebContactOvertake();
    }

    public TrialToProWebContactOvertake() {
        super(EStorageMimeType.TrialToProWebContactBackup);
    }

    @Override
    protected String fileProviderAuthority() {
        return NovelAppSpecificStorageAccess.getFileProviderAuthority();
    }

    @Override
    protected Context getApplicationContext() {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    @Override
    protected SyncAccountBackupState createSyncAccount(DBAppWebContactEntry aWebContactToBackup) {
        Account[] androidAccounts = AndroidAccountManagement.GetAllAccounts(true);
        String syncAccountName = aWebContactToBackup.getAndroidSyncAccountName();

        // Looks for a device account whose name matches the configuration's sync account name. The
        // flag records whether such an account existed before this call, and the loop stops at the
        // first match.
        boolean syncAccountAlreadyExists = false;
        for (Account account : androidAccounts) {
            boolean configHasValidAndroidAccount = StringUtilsNew.EqualsIgnoreNull(account.name, aWebContactToBackup.getAndroidSyncAccountName());
            syncAccountAlreadyExists = syncAccountAlreadyExists || configHasValidAndroidAccount;
            if (configHasValidAndroidAccount)
                break;
        }

        // Only a missing account is created, so a second run for the same configuration finds the
        // account made by the first. The returned state still reports false when the account was
        // created here.
        if (syncAccountAlreadyExists == false)
            AndroidAccountManagement.CreateSyncAccount(aWebContactToBackup.getAndroidSyncAccountName());

        SyncAccountBackupState retVal = new SyncAccountBackupState(syncAccountName, syncAccountAlreadyExists);
        return retVal;
    }

    @Override
    protected void disableAndStoreChangedComplexConfig(DBAppWebContactEntry aConfigToStore) {
        // A null configuration is ignored. Otherwise it is marked not active and persisted, so the
        // stored row shows the disabled state.
        if (aConfigToStore != null) {
            aConfigToStore.setActive(EComplexConfigActive.NotActive);
            DBAppAccessLayer.UpdateOrInsert(aConfigToStore);
        }
    }

    @Override
    protected void displayOkDialog(int aMessageID) {
        new DisplayHints().DisplayOKDialog(aMessageID);
    }

    @Override
    protected void fireApplicationState(ApplicationStateEvent aNewState) {
        AppState.getInstance().getAppEvents().fireApplicationState(aNewState);
    }

    @Override
    protected List<DBAppWebContactEntry> getAllComplexDataStoragesToBackup() {
        // Every stored web contact configuration is offered for backup.
        return new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
    }

    @Override
    protected List<DBAppVCardEntry> getAppDataStorageForComplexConfig(DBAppWebContactEntry aConfigToBackup) {
        // Selects the vCard rows linked to this configuration by its database id.
        return new DBAppAccessLayer().GetAllVCardDBEntriesForWebContact(aConfigToBackup.getDatabaseId());
    }

    @Override
    protected BaseAppInstalledFrom getAppInstalledFrom() {
        return AppInstalledFrom.SOURCE;
    }

    @Override
    protected IApplicationState getBackupAppDataConfigsState() {
        return EGlobalApplicationState.BackupWebConfigs;
    }

    @Override
    protected String GetDateForFileName() {
        return AppState.getInstance().getSettings().GetDateForFileName();
    }

    @Override
    protected BaseLicenseHelper getLicenseChecker() {
        return LicenseHelper.CHECK;
    }

    @Override
    public BaseNovelStorageAccess getStorageManager() {
        return new NovelAppSpecificStorageAccess();
    }

    @Override
    protected void prepareAndStoreConfiguration(SyncAccountBackupState aBackupState, boolean aRestoreConfig, ExportObjectForTrialToPro<DBAppWebContactEntry, DBAppVCardEntry> aConfigToRestore) {
        // The configuration is stored first because the database id it receives is needed below to
        // relink its vCards.
        DatabaseId insertedConfig = DBAppAccessLayer.UpdateOrInsert(aConfigToRestore.getWebical());

        // vCards are restored only when all three hold: a restore was requested, the state reports
        // that the sync account was found on the device, and the insert produced a defined id.
        // Otherwise only the configuration row is written.
        if (aRestoreConfig && aBackupState.isSyncAccountWasFoundOnDevice() && DatabaseId.isDefined(insertedConfig)) {
            for (DBAppVCardEntry vcard : aConfigToRestore.getAppDBEntries()) {
                // Entries already deleted from the device address book are skipped.
                if (!DeviceContactDBHelper.IsDeletedFromTheAdressbook(vcard)) {
                    // The id carried in the export is reset, and the entry is pointed at
                    // insertedConfig. This links the row to the configuration as it is stored now,
                    // not to the id it had when it was exported.
                    vcard.resetAppDbIDToDefault();
                    vcard.setWebContactSourceDBID(insertedConfig);

                    DBAppAccessLayer.UpdateOrInsertvCardAppDB(vcard);
                }
            }
        }
    }

    @Override
    protected void publishNotificationExportComplexConfig(DBAppWebContactEntry aConfigToPublish) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebContactNotify(WebContactNotify.WebContactNotifyType.ExportWebContact, aConfigToPublish));
    }

    @Override
    protected void publishNotificationRESTOREDComplexConfig(DBAppWebContactEntry aConfigToPublish) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebContactNotify(WebContactNotify.WebContactNotifyType.RestoreWebContact, aConfigToPublish));
    }

    @Override
    protected void restoreCompletedFinished() {
        // After a restore, every web contact returned by WebContactHelper is handed to
        // RestoreDeletedWebContactAccounts.
        RestoreDeletedWebContactAccounts.storeAndRestoreWebContactAdressbookData(WebContactHelper.getAllWebContacts());
    }
}
