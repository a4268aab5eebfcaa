/*
 * Binds the generic main screen to this app's contact syncing: the base class calls these hooks
 * for the sync service, dialogs, logging, rating and the activity classes behind its buttons.
 * Online sources are the stored web contact entries from WebContactHelper, and
 * ExecuteAllPlannedSyncs runs all of them in manual sync mode. registerForSytemEvents listens for
 * finished application states on the shared AppState events. It reacts by opening the parsed
 * contacts screen for export or import, or by importing web-contact data and refreshing the sync
 * widget. Settings in AppState decide whether the complex config start screen and the log stream
 * are used.
 */
package com.taltarel.android.activitiesnew;

import android.content.Intent;
import android.view.View;

import com.listutils.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityDefaultMain;
import com.valvolia.activities.impl.BaseActivityParsedDataOverviewAndSelector;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.rating.BaseRatingHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.taltarel.android.activities.ActivityPreferences;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.MainScreenDialogs;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.autosync.ServiceHelper;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.android.widgets.SyncWidgetProvider;
import com.taltarel.helper.RatingHelper;
import com.taltarel.helper.WebContactHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityNormalMain extends BaseActivityDefaultMain {

    @Override
    protected void startAutoSyncService()
    {
        // The queue intent from ServiceHelper is built with the application context rather than
        // this activity.
        startService(ServiceHelper.HELPER.getAutoSyncServiceIntentQueue(this.getApplicationContext()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        // A new ConSyncActivityStrategy is returned on every call rather than a cached one.
        return new ConSyncActivityStrategy();
    }

    @Override
    protected BaseLoggerHelper getLogHelper() {
        return new LoggerHelper();
    }

    @Override
    protected BaseMainScreenDialogs getMainScreenDialogs() {
        return new MainScreenDialogs();
    }

    @Override
    protected BaseRatingHelper getRatingHelper() {
        return new RatingHelper();
    }

    @Override
    public boolean hasAnyActiveConfigurations() {
        // True as soon as WebContactHelper reports at least one active web contact configuration.
        return WebContactHelper.HasAnyActiveWebContact();
    }

    @Override
    protected List<IIdentifiableDataSource> getConfiguredOnlineSources() {
        // Each DBAppWebContactEntry is itself an IIdentifiableDataSource, so entries are added
        // unchanged. When HasValues finds no entries the list stays empty; it is never null.
        List<DBAppWebContactEntry> configs = WebContactHelper.getAllWebContacts();
        List<IIdentifiableDataSource> sources = new ArrayList<IIdentifiableDataSource>();

        if(ListHelper.HasValues(configs)) {

            for (DBAppWebContactEntry webContactEntry : configs) {
                IIdentifiableDataSource ds = webContactEntry;
                sources.add(ds);
            }
        }
        return sources;
    }

    @Override
    protected Class<ActivityComplexConfigListMain> classForComplexConfigStartScreenAcitivty() {
        return ActivityComplexConfigListMain.class;
    }

    @Override
    public void OnManualExportButtonClickHandler(View handler) {
        // Manual export begins by choosing an address book, while manual import below begins at
        // the contact file list.
        startActivity(new Intent(this, ActivitySelectAddressbookForExport.class));
    }

    @Override
    public void OnManualImportButtonClickHandler(View handler) {
        startActivity(new Intent(this, ActivityContactFileList.class));
    }

    @Override
    protected Class<ActivityDisplayManual> classForShowManualActivity() {
        return ActivityDisplayManual.class;
    }

    @Override
    public void OnCalendarManagementClickHandler(View handler) {
      //we do not appear to have calendar management
    }

    @Override
    protected Class<ActivityPreferences> classForShowPreferences() {
        return ActivityPreferences.class;
    }

    @Override
    protected Class<ActivityComplexConfigEntryPoint> classForPlannedSyncsConfigEntry() {
        return ActivityComplexConfigEntryPoint.class;
    }

    @Override
    protected void enableReducedFeedbackMode() {
        // Written to the shared AppState settings, so the reduced feedback choice is not held by
        // this activity.
        AppState.getInstance().getSettings().setShowOnlyReducedFeedback(true);
    }

    @Override
    protected void registerForSytemEvents() {
        // Kept as a final local so the anonymous listener can pass the activity as the Context
        // when it starts screens.
        final ActivityNormalMain activityContext = this;
        // The listener is keyed by this class's fully qualified name.
        AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
            @Override
            public void applicationStateEventOccurred(ApplicationStateEvent event) {

                // Only Finish events are acted on; every other event type is ignored.
                if(event.getType() == ApplicationStateType.Finish) {

                    // The local backup state is matched by reference and leads to the parsed data
                    // screen in export mode. The next two states are matched with
                    // EGlobalApplicationState.isEquals.
                    if(event.get_applicationState() == ApplicationState.InternalBackupOfLocalContactAndGroups) {
                        BaseActivityParsedDataOverviewAndSelector.startNewActivity(activityContext, ActivityShowParsedContactsAndGroups.class, BaseActivityParsedDataOverviewAndSelector.ImportExportMode.UseForExport);
                    } else  if(EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.ParsingDataFile)) {
                        // The import screen opens only if parsing produced information for local
                        // files, so a finished parse with nothing found shows no screen.
                        if(AppState.getInstance().getDataStorage().GetHasParseInformationsToLocalFiles()) {
                            ActivityShowParsedContactsAndGroups.startNewActivity(activityContext, ActivityShowParsedContactsAndGroups.class, BaseActivityParsedDataOverviewAndSelector.ImportExportMode.UsedForImport);
                        }
                    } else if(EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)) {
                        if(AppState.getInstance().getDataStorage().GetHasParseInformationsFromWebContacts()) {
                            // Parsed web contact data is imported directly without a selection
                            // screen.
                            new UserActionTrigger().ImportParsedInformations(false);
                        }

                        // The widget is refreshed after every finished HandleAllConfigs, whether
                        // or not anything was imported.
                        SyncWidgetProvider.forceUpdate(getApplicationContext(), SyncWidgetProvider.class);
                    }
                }
            }
        });
    }

    @Override
    protected boolean shouldComplexConfigStartScreenBeUsed() {
        // The ShowWebicalOverviewMain setting provides the answer directly.
        return AppState.getInstance().getSettings().ShowWebicalOverviewMain();
    }

    @Override
    protected boolean shouldLogStreamBeUsed() {
        return AppState.getInstance().getSettings().UseLogStream();
    }


    @Override
    public void ExecuteAllPlannedSyncs()
    {
        // Every web contact configuration is run in ManualSyncMode through a new
        // UserActionTrigger, with the two flags passed as true and false.
        new UserActionTrigger().HandleAllWebContacts(ComplexConfigSyncMode.ManualSyncMode, true,false);
    }


}
