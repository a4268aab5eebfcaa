/*
 * Sets up the pro-side import screen with the same activity strategy and backup action as the
 * export side, plus the two storage MIME types of the trial-to-pro settings file and web contact
 * file. No extra step follows permission granting.
 */
package com.taltarel.android.autotrialtopro;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.autotrialtopro.BaseActivityImportDataIntoPro;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.useractions.BackupRestoreUserAction;

public class ActivityImportDataIntoPro extends BaseActivityImportDataIntoPro
{
    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected BaseBackupRestoreUserAction getBackupUserAction() {
        return new BackupRestoreUserAction();
    }

    @Override
    protected void finishedHandlingPermissionGranting() {

    }

    @Override
    protected EStorageMimeType mimeTypeSettingsFile() {
        // Settings and source configurations use distinct types, so the two backup files are told
        // apart.
        return EStorageMimeType.TrialToProSettingsBackup;
    }

    @Override
    protected EStorageMimeType mimeTypeSourceConfigsFile() {
        return EStorageMimeType.TrialToProWebContactBackup;
    }
}
