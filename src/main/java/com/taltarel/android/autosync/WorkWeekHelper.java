/*
 * Gives the base working-week check the global working-hours settings and posts its notifications
 * through the static method of ServiceAutoSync. Callers use the shared CHECK instance; each value
 * is read from AppState on every call, so changed settings apply without a new instance.
 */
package com.taltarel.android.autosync;

import com.valvolia.autosync.BaseWorkWeekHelper;
import com.valvolia.autosync.IAutoSyncConfigSource;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;

public class WorkWeekHelper extends BaseWorkWeekHelper<DBAppWebContactEntry>
{

    public static final WorkWeekHelper CHECK = new WorkWeekHelper();


    @Override
    protected boolean globalSyncAlsoDuringWeekends()
    {
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekEnd();
    }

    @Override
    protected int globalSyncEndHour()
    {
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursEnd();
    }

    @Override
    protected boolean globalSyncOnlyDuringWorkingHours()
    {
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekday();
    }

    @Override
    protected int globalSyncStartingHour()
    {
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursStart();
    }

    @Override
    protected void publishAutoSyncNotification(int baseNotificationId,IAutoSyncConfigSource configuration) {
        String notificationText = "";
        if(configuration != null)
        {
            notificationText = configuration.getConfigName();
        }
        ServiceAutoSync.publishAutoSyncNotification(AppState.getInstance().getRunningState().getApplicationContext(),DisplayHelper.HELPER.GetStringForId(baseNotificationId,notificationText));
    }
}
