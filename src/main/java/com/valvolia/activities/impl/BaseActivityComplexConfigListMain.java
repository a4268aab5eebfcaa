/*
 * Shows the stored complex configurations as a list, with a summary line of their count and latest
 * sync time and a notice when any last sync failed. onResume, and every Finish event for the
 * HandleAllConfigs state, rebuild the adapter and both texts from getComplexDataSources, which a
 * subclass supplies and which is called again for each count. Sync requests from list rows and
 * item clicks are passed to abstract hooks, and every Finish event also goes to
 * handleFinishedApplicationStateEvent. onCreate sets the layout, registers the state listener,
 * wires item clicks and requests permissions.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseActivityComplexConfigListMain extends BaseActivityBaseList {

    protected abstract List<DataSourceListItem> getComplexDataSources();

    /**
     * Builds the summary from the number of sources and the newest non-null last-sync date;
     * without any date the never-synced text is used. Example: syncs on the 3rd and the 5th give
     * the 5th. Null entries still count in the total but are skipped for the date.
     */
    private String generateWorkingWebiCalOverviewText() {
        List<DataSourceListItem> sources = getComplexDataSources();
        int count = sources.size();

        String date = getString(R.string.NoWebiCalWasEverSyned);

        // find the last sync date
        Date lastSynced = null;
        for (DataSourceListItem item : sources) {
            if (item != null) {
                if (item.getLastSync() != null) {
                    if (lastSynced == null || lastSynced.before(item.getLastSync())) {
                        lastSynced = item.getLastSync();
                    }
                }
            }
        }

        if (lastSynced != null) {
            String pattern = getString(R.string.LocalDateTimeShort);
            // The pattern comes from resources, so the date format follows the current
            // translation.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            date = formatter.format(lastSynced);
        }

        String text = getString(R.string.WebiCalListMainFine, count, date);
        return text;
    }

    private String generateFailedWebiCalOverviewText() {
        int failed = getFailedConfigsCount();
        String text = getString(R.string.WebiCalListMainFailed, failed);
        return text;
    }

    /**
     * Shows the failure notice only when at least one config failed and sets it to GONE otherwise
     * so it takes no space; the summary text is rewritten every time.
     */
    protected void displayInformationText() {
        View failNotification = findViewById(R.id.webicalFailerNotification);
        final int failedCount = getFailedConfigsCount();
        if (failedCount > 0) {
            // set failed notification to visible
            failNotification.setVisibility(View.VISIBLE);

            // write text
            TextView failedOverview = (TextView) findViewById(R.id.webicalFailerNotificationTextView);
            String text = generateFailedWebiCalOverviewText();
            failedOverview.setText(text);
        } else {
            failNotification.setVisibility(View.GONE);
        }

        String text = generateWorkingWebiCalOverviewText();
        TextView workingOverview = (TextView) findViewById(R.id.webicalStateOverview);
        workingOverview.setText(text);
    }

    protected abstract void configShouldBeSynced(DataSourceListItem item);

    protected void displayWebiCals() {
        // Any exception while building the adapter is logged, and the previous adapter stays in
        // place.
        try {
            DataSourceListAdapter adapter = new DataSourceListAdapter(this, getComplexDataSources(), true, true);
            // The warning hooks forward to the abstract methods below, so the subclass decides
            // whether a direct sync first warns the user.
            adapter.setSyncWarning(new DataSourceListAdapter.DirectSyncWarning() {

                @Override
                public void noLongerWarnFromUnintendedSyncs() {
                    BaseActivityComplexConfigListMain.this.noLongerWarnFromPossablyUnintendedSyncs();
                }

                @Override
                public boolean shouldWarnFromUnitendedSyncs() {
                    return BaseActivityComplexConfigListMain.this.shouldWarnFromPossablyUnitendedSyncs();
                }

                @Override
                public void fireApplicationState(ApplicationUserInformationEvent event) {
                    getActivityStrategy().fireApplicationState(event);
                }
            });
            adapter.setDataSourceActionListener(new DataSourceListAdapter.DataSourceActionListener() {
                @Override
                public void actionOccured(DataSourceListItem item, DataSourceListAdapter.DataSourceActions action) {
                    // Only the Sync action is handled here; any other action is ignored.
                    if (action == DataSourceListAdapter.DataSourceActions.Sync) {
                        configShouldBeSynced(item);
                        return;
                    }
                }
            });

            setListAdapter(adapter);
        } catch (Exception e) {
            MyLogger.Log(e, "Error refreshing webical list in main webical list activity!");
        }
    }

    /**
     * Counts items whose sync state is No, skipping null items and any other state; a failure
     * while loading or iterating is logged and the count reached so far is returned.
     */
    private int getFailedConfigsCount() {
        int count = 0;
        try {
            List<DataSourceListItem> items = getComplexDataSources();

            for (DataSourceListItem item : items) {
                if (item == null || item.getSyncState() != DataSourceListItem.LastSyncSucessFull.No) {
                    continue;
                }

                count += 1;
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Failed to count failed synced configs");
        }
        return count;
    }

    private void handleWebiCalListItemClicks() {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // The item is read from the list view by position, and a null item is ignored
                // instead of being passed to configWasClicked.
                DataSourceListItem item = (DataSourceListItem) getListView().getItemAtPosition(position);
                if (item == null) {
                    return;
                }

                BaseActivityComplexConfigListMain.this.configWasClicked(item);
            }
        });
    }

    protected abstract void configWasClicked(DataSourceListItem item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);

        setContentView(R.layout.new_webical_list_main);

        // register for error/worning/information events from the sync manager
        registerForSytemEvents();

        handleWebiCalListItemClicks();

        requestPermissions();
    }

    public abstract void OnSyncAllConfigurationButtonClick(View v);

    /**
     * Goes back to the original start screen, telling it that we come from the complex config list.
     */
    public void OnMoveToOriginalStartScreenButtonClick(View v) {
        Intent intent = new Intent(this, getNormalMainActivityClass());
        // Key and value are the same constant, marking for the started screen that it was opened
        // from this list.
        intent.putExtra(BaseActivityDefaultMain.ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN,
                BaseActivityDefaultMain.ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN);
        startActivity(intent);
        // finish removes this list from the back stack, so pressing back on the start screen does
        // not return here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up configurations that changed while the activity was
        // not in front.
        displayWebiCals();
        displayInformationText();
    }

    private void registerForSytemEvents() {
        // The listener is registered under the class name of the concrete subclass.
        getActivityStrategy().getAppEvents().addStateListener(getClass().getName(), new ApplicationStateListener() {
            @Override
            public void applicationStateEventOccurred(ApplicationStateEvent event) {
                // Only Finish events go further; every other event type is ignored.
                if (event.getType() != ApplicationStateType.Finish) {
                    return;
                }

                if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)) {
                    // update display of configs
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayWebiCals();
                            displayInformationText();
                        }
                    });
                }

                // Runs for every Finish event, after the refresh for HandleAllConfigs has been
                // queued.
                BaseActivityComplexConfigListMain.this.handleFinishedApplicationStateEvent(event);
            }
        });
    }

    protected abstract <A extends BaseActivityDefaultMain> Class<A> getNormalMainActivityClass();

    /**
     * Called for every application state event of type finish.
     */
    protected abstract void handleFinishedApplicationStateEvent(ApplicationStateEvent event);

    protected abstract boolean shouldWarnFromPossablyUnitendedSyncs();

    protected abstract void noLongerWarnFromPossablyUnintendedSyncs();
}
