/*
 * Plugs the app's own pieces into the base settings carry-over from trial to pro. These cover
 * storage access and its file provider authority, the mime type of the settings backup, the shared
 * preferences, the application state that signals a settings backup, a notification for each
 * restored setting, the date stamp for file names and the application context. Hooks that read the
 * AppState singleton do so on each call, so they return whatever it holds at that time.
 */
package com.taltarel.android.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.RestoredSettingNotify;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

public class TrialToProSettingsOvertake
        extends BaseTrialToProSettingsOvertake {

    @Override
    protected String fileProviderAuthority() {
        return NovelAppSpecificStorageAccess.getFileProviderAuthority();
    }

    @Override
    protected BaseNovelStorageAccess getStorageManager() {
        // A new storage access object is made on each call. The authority from
        // fileProviderAuthority comes from the same class.
        return new NovelAppSpecificStorageAccess();
    }

    @Override
    protected EStorageMimeType getBackupSettingsMimeType() {
        return EStorageMimeType.TrialToProSettingsBackup;
    }

    //dependency to other classes!
    @Override
    protected void fireApplicationState(ApplicationStateEvent event) {
        AppState.getInstance().getAppEvents().fireApplicationState(event);
    }

    //dependency to other classes!
    @Override
    public SharedPreferences getAppPreferences() {
        // These are the preferences held by the app settings in AppState, so settings are read
        // from and written to that store.
        return AppState.getInstance().getSettings().getPreferences();
    }

    //dependency to other classes!
    @Override
    protected IApplicationState getBackupAppSettingsState() {
        return EGlobalApplicationState.BackupAppSettings;
    }

    //dependency to other classes!
    @Override
    protected void publishRestoredSettingNotify(String settingName, String description) {
        // Publishes one RestoredSettingNotify per call, carrying the setting's name and
        // description.
        AppOperationNotificationPublisher.PUBLISH()
                .publishNotification(new
                        RestoredSettingNotify(settingName, description)
                );
    }

    //dependency to other classes!
    @Override
    protected String GetDateForFileName() {
        // Uses the same date stamp as the web contact backup file names.
        return AppState.getInstance().getSettings().GetDateForFileName();
    }

    //dependency to other classes!
    @Override
    protected Context getApplicationContext() {
        // The context comes from AppState's running state, which AppBackupAgent.onCreate fills
        // with its base context when it was unset.
        return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
