/*
 * Sets up the trial-side export screen for this app: its activity strategy, the backup action that
 * writes the data, the web contacts shown as list items, and the package names of the free and
 * paid builds. Each call returns a new strategy or backup action.
 */
package com.taltarel.android.autotrialtopro;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.autotrialtopro.BaseActivityExportDataFromTrial;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.useractions.BackupRestoreUserAction;
import com.taltarel.helper.WebContactHelper;

import java.util.List;

public class ActivityExportDataFromTrial extends BaseActivityExportDataFromTrial {

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected BaseBackupRestoreUserAction getBackupUserAction() {
        return new BackupRestoreUserAction();
    }

    @Override
    protected List<DataSourceListItem> getComplexConfigs() {
        return WebContactHelper.getAllWebContactsAsListItems();
    }

    @Override
    public String getPackageNameFree() {
        // The free name is the pro name plus the .free suffix.
        return "com.taltarel.android.free";
    }

    @Override
    public String getPackageNamePro() {
        return "com.taltarel.android";
    }
}
