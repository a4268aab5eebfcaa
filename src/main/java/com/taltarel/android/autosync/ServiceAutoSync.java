/*
 * Connects the generic auto-sync service to this app's web contact configurations by answering
 * each hook from the shared AppState settings, the Wi-Fi helper, the database layer and the
 * user-action trigger. The intent that started the service decides, through getSyncMode, whether
 * entries are selected and synced in auto or in manual mode. Sync errors are reported either per
 * entry or condensed into one notification, and each of these opens a list screen when tapped. Log
 * storage, widget refresh, display queue handling and re-queueing through ServiceHelper are also
 * handled here.
 */
package com.taltarel.android.autosync;

import android.content.Context;
import android.content.Intent;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.valvolia.autosync.BaseServiceAutoSync;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activities.ActivityDisplayWebContactsList;
import com.taltarel.android.activitiesnew.ActivityCompleConfigShowSyncStateList;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.androidnotifications.ConSyncAndroidNotificationHelper_Post26;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displaystates.DisplayUserInfos;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;
import com.taltarel.android.networksupport.WifiHelper;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.android.widgets.SyncWidgetProvider;

import java.util.List;

/**
 * The type argument makes every configuration list the base service handles a list of
 * DBAppWebContactEntry rows.
 */
public class ServiceAutoSync extends BaseServiceAutoSync<DBAppWebContactEntry> {
    @Override
    protected void createNotificationChannels() {
        new ConSyncAndroidNotificationHelper_Post26().CreateNotificationChannels();
    }


    @Override
    protected void AutoSyncImportParsedConfigurations() {
        MyLogger.Log(MessageType.Debug, "Start importing autosync service!");
        (new UserActionTrigger()).ImportParsedInformations(false);
    }

    @Override
    protected boolean autoSyncOnlyOnSpecificWIFI() {
        return AppState.getInstance().getSettings().useAutoSyncOnlySpecificWIFIConfigured();
    }

    @Override
    protected void AutoSyncWebiCalsCals(Intent intent) {
        // Both this method and getAllConfigurationsToSync derive the mode from the same intent, so
        // the selection of entries and the sync run agree on auto versus manual.
        MyLogger.Log(MessageType.Debug, "Start syncing autosync webcontacts!");
        (new UserActionTrigger()).HandleAllWebContacts(getSyncMode(intent), true, false);
    }

    @Override
    protected boolean canOperatingSystemTriggerAutomaticSyncs() {
        return AppState.getInstance().getSettings().OperatingSystemCanTriggerAutoSyncs();
    }

    @Override
    protected boolean checkIfConnectedToCorrectWifi() {
        return WifiHelper.HELPER.CheckForAutoSyncIFConnectedToConfiguredSSID();
    }

    @Override
    protected boolean checkIfdoesNetworkConnectionUseWifi() {
        return WifiHelper.HELPER.CheckNetworkConnectionUsesWifi();
    }

    @Override
    protected boolean displayCondencedAutoSyncWarnings() {
        return AppState.getInstance().getSettings().GetAutoSyncWarningCondenced();
    }

    @Override
    protected void executeComplexAppUpdatesIfNecessary() {

    }

    @Override
    protected List<DBAppWebContactEntry> getAllConfigurations() {
        // Returns every stored entry, while getAllConfigurationsToSync lets DeviceInteraction
        // filter the entries by the current sync mode.
        return (new DBAppAccessLayer()).GetAllDBAppWebContactEntrys();
    }

    @Override
    protected List<DBAppWebContactEntry> getAllConfigurationsToSync(Intent intent) {
        return (new DeviceInteraction()).detectWebContactsWhichShouldBeSynced(getSyncMode(intent));
    }

    @Override
    protected AppEvents getAppEvents() {
        return AppState.getInstance().getAppEvents();
    }

    @Override
    protected boolean getIfAutosyncOnlyOnWifi() {
        return AppState.getInstance().getSettings().GetUseAutoSyncOnlyOnWIFI();
    }

    /**
     * Example: an intent that isStartedAutomaticallyByApp accepts gives AutoSyncMode, and every
     * other intent gives ManualSyncMode.
     */
    public ComplexConfigSyncMode getSyncMode(Intent intent) {
        ComplexConfigSyncMode syncMode;
        if (this.isStartedAutomaticallyByApp(intent)) {
            syncMode = ComplexConfigSyncMode.AutoSyncMode;
        } else {
            syncMode = ComplexConfigSyncMode.ManualSyncMode;
        }
        return syncMode;
    }


    @Override
    public void initDataParserLoggerAndUncoughtExceptionHandler() {
        // A failure to attach is only logged, so service start-up goes on without the handler.
        try {
            MyUncaughtExceptionHandler.attach();
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error attaching uncought exception handler!");
        }
    }

    @Override
    protected void notifyAboutAutoSyncWifiIssues() {
        WifiHelper.HELPER.notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification.AutoSyncMode);
    }

    @Override
    protected void notifyAboutIndividualConfigurationError(DBAppWebContactEntry configuration)
    {
        // A null entry gives no notification, because its database id, name and URL are all read
        // below.
        if(configuration == null)
        {
            return;
        }

        // Tapping the notification opens the sync-state list for this one entry, identified by its
        // database id.
        Intent intent = BaseActivityComplexConfigSyncStateList.CreateIntent(getApplicationContext(),ActivityCompleConfigShowSyncStateList.class,configuration.getDatabaseId());
        String notificationText = DisplayHelper.HELPER.GetStringForId(R.string.AutoSyncWebiCalErrorNotificationText);
        // ReturnStringOrDefault picks the label for the entry from its name and its URL, and
        // String.format then puts it into the localized text.
        String calUrl = StringUtilsNew.ReturnStringOrDefault(configuration.getConfigName(),configuration.getURL());
        notificationText = String.format(notificationText ,calUrl);
        AndroidNotificationHelper.DisplayNotification(getApplicationContext().getString(R.string.NotificationAutoSyncTitle), notificationText,ENotficatonTypes.Issues,intent);
    }


    @Override
    protected void notifyUsersAboutSyncIssuesCONDENCED(int configsWithErrorsCountDenced,String errorFormatedCondenced)
    {
        // Condensed variant: one notification stands for all failed entries, and the format string
        // gets the error count first and the caller's preformatted error text second, for example
        // 3 and that text.
        String notificationText = DisplayHelper.HELPER.GetStringForId(R.string.AutoSyncWebiCalErrorNotificationTextCondenced);
        notificationText = String.format(notificationText ,configsWithErrorsCountDenced,errorFormatedCondenced);

        // Points to the whole web contact list, since no single entry id is available in the
        // condensed case.
        Intent intent = ActivityDisplayWebContactsList.newInstanceForDisplayWebContacts();
        AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncTitle), notificationText
                               ,ENotficatonTypes.Issues,intent);

    }

    @Override
    protected void notifyWidget() {
        SyncWidgetProvider.forceUpdate(this.getApplicationContext(), SyncWidgetProvider.class);
    }

    @Override
    protected boolean permitExternalAppsToTriggerAutoSyncs() {
        return AppState.getInstance().getSettings().GetAllowTriggerExternalAutoSync();
    }

    @Override
    protected void publishAutoSyncNotification(String notificationText) {
        // Uses DisplayHelper for the title, while the static overload below takes an explicit
        // Context so that callers without a service instance, such as WorkWeekHelper, can post the
        // same Autosync-type notification.
        AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncTitle), notificationText,ENotficatonTypes.Autosync);
    }

    public static void publishAutoSyncNotification(Context context, String message)
    {
        // Any exception while building or showing the notification is logged and not rethrown, so
        // the caller goes on.
        try
        {
            AndroidNotificationHelper.DisplayNotification(context.getString(R.string.NotificationAutoSyncTitle),message,ENotficatonTypes.Autosync);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex,"Error publishing autosync notification");
        }
    }

    @Override
    protected boolean repeateAutoSyncWarnings() {
        return AppState.getInstance().getSettings().GetDisplayAutoSyncWarningRepeat();
    }

    @Override
    protected boolean shouldExecutedAutoSyncsBasedOnApp() {
        return AppState.getInstance().getSettings().GetUserAutoSync();
    }


    @Override
    protected void tryClearDisplayQueue()
    {
        // Clears only when the display infos exist; they can still be null because
        // tryPrepareDisplayUserInfos creates them on a separate thread.
        if(AppState.getInstance().getDisplayUserInfos() != null)
        {
            AppState.getInstance().getDisplayUserInfos().ClearAllQueues();
        }
    }

    @Override
    protected void tryPrepareDisplayUserInfos() {
            try {
                (new Thread(new Runnable() {
                    public void run() {
                        // Creates the shared DisplayUserInfos the first time, and later calls
                        // Override on the existing one instead of replacing it.
                        if (AppState.getInstance().getDisplayUserInfos() == null) {
                            AppState.getInstance().setDisplayUserInfos(new DisplayUserInfos());
                        } else {
                            AppState.getInstance().getDisplayUserInfos().Override();
                        }

                    }
                })).start();
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error druing display user overwrite in autosync.");
            }

    }

    @Override
    protected void tryQueueAutoSyncService()
    {
        // Passes this service as the Context, so the helper queues ServiceAutoSync again, the
        // class fixed by ServiceHelper's constructor.
        ServiceHelper.HELPER.QueueAutoSyncService(this);
    }

    @Override
    protected void trySaveAutoSyncLog() {
        // Nothing is saved unless log storage is enabled in settings, and the file name also comes
        // from settings.
        if (AppState.getInstance().getSettings().GetStoreAutoSyncLog()) {
            LoggerHelper.getInstance().SaveLogSynchronWithoutUserInformation(AppState.getInstance().getSettings().GetAutoSyncLogFileName());
        }

    }

    @Override
    public void updateAppState() {
        // WorkWeekHelper and TrialToProHelper read the context back from the running state, so it
        // must be stored before they run.
        AppState.getInstance().getRunningState().setApplicationContext(this.getApplicationContext());
    }
}
