/*
 * Supplies the base online backup with web contact specifics. It reads every stored web contact
 * entry as the data to back up. On restore it asks for an unused account name based on the stored
 * one, creates a sync account under it and stores the entry linked to that account. Dialogs,
 * toasts and restore or export notifications go to the app's hint display and notification
 * publisher, and file access goes through the app-specific storage. The class has no fields, so
 * nothing is kept between calls.
 */
package com.taltarel.android.backup;

import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

import java.util.List;

public class BackupWebContacts extends BaseBackupOnlineDataSources<DBAppWebContactEntry, BaseAccountIdentifier> {
    //dependency in other classes
    public static BackupWebContacts getInstance() {
        return new BackupWebContacts();
    }

    //dependency in other classes
    @Override
    protected BaseAccountIdentifier createSyncAccount(DBAppWebContactEntry complexConfig) {
        // Starts from the account name saved in the backed-up entry and asks for a name not yet in
        // use, then creates the sync account under that name. prepareAndStoreConfiguration reads
        // the account name back from such an identifier.
        return AndroidAccountManagement.CreateSyncAccount(
                AndroidAccountManagement.GetNotUsedAccountName(complexConfig.getAndroidSyncAccountName())
        );
    }

    //dependency in other classes
    @Override
    protected void displayOkDialog(int messageResourceId) {
        new DisplayHints().DisplayOKDialog(messageResourceId);
    }

    //dependency in other classes
    @Override
    protected void displayToast(int len, String... arg) {
        new DisplayHints();
        DisplayHints.DisplayToast(len, arg);
    }

    //dependency in other classes
    @Override
    protected void publishRestoringOfAsingleConfiguration(DBAppWebContactEntry singleConfiguration) {
        WebContactNotify notify = new WebContactNotify(WebContactNotify.WebContactNotifyType.RestoreWebContact, singleConfiguration);
        AppOperationNotificationPublisher.PUBLISH().publishNotification(notify);
    }

    @Override
    protected void publishNotificationExportComplexConfig(DBAppWebContactEntry singleConfiguration) {
        WebContactNotify notify = new WebContactNotify(WebContactNotify.WebContactNotifyType.ExportWebContact, singleConfiguration);
        AppOperationNotificationPublisher.PUBLISH().publishNotification(notify);
    }

    //dependency in other classes
    @Override
    protected void prepareAndStoreConfiguration(BaseAccountIdentifier newAndroidSyncAccount, DBAppWebContactEntry config) {
        // The name is set before UpdateOrInsert so the stored row carries the new account's name
        // and not the one read from the backup.
        config.setAndroidSyncAccountName(newAndroidSyncAccount.getAccountName());
        DBAppAccessLayer.UpdateOrInsert(config);
    }

    //dependency in other classes
    @Override
    public List<DBAppWebContactEntry> getDataSourcesToBackup() {
        // A new access layer is created on each call, and the list holds all web contact entries
        // in the database at that moment.
        return new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
    }

    //dependency in other classes
    @Override
    public BaseNovelStorageAccess getStorageManager() {
        return new NovelAppSpecificStorageAccess();
    }
}
