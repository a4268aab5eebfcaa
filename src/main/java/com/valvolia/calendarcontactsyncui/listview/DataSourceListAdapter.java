/*
 * Binds DataSourceListItem rows into the data_source_list_item layout and turns button clicks into
 * DataSourceActions for one DataSourceActionListener. getView fills the texts, collapses the
 * action panel, shows the expand button only when more than one action is offered, and shows only
 * the offered buttons. The row's own sync button goes through requestSync. It reports Sync at
 * once, or, if the DirectSyncWarning asks for it, fires a three-button dialog event whose choice
 * decides whether Sync is reported and whether warnings stop. The listener and the warning are
 * read when a click happens, not when the row is bound.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of data sources (layout data_source_list_item) with name, location, user, last sync and a
 * sync button. A row click stays with the ListView; the sync button reports DataSourceActions.Sync,
 * after an "unintended sync" warning if the DirectSyncWarning asks for one.
 */
@SuppressWarnings("rawtypes")
public class DataSourceListAdapter extends SelectableListAdapter<DataSourceListItem> {

    /**
     * Each action names its button id in the row layout; getView loops over all values and skips
     * ids the inflated layout lacks.
     */
    public enum DataSourceActions {
        Sync(R.id.bSyncDataSource), Edit(R.id.bEditDataSource), Delete(R.id.bDeleteDataSource), Duplicate(R.id.bDuplicateDataSource),
        CleanUp(R.id.bCleanUpDataSource), Assign(R.id.bAssignDataSource), Test(R.id.bTestDataSource),
        SyncState(R.id.bShowSyncStateDetails), Statistics(R.id.bShowSyncStatistics);

        private final int buttonId;

        DataSourceActions(int buttonId) {
            this.buttonId = buttonId;
        }
    }

    public interface DataSourceActionListener {
        void actionOccured(DataSourceListItem item, DataSourceActions action);
    }

    public interface DirectSyncWarning {
        void noLongerWarnFromUnintendedSyncs();

        boolean shouldWarnFromUnitendedSyncs();

        void fireApplicationState(ApplicationUserInformationEvent event);
    }

    private DirectSyncWarning syncWarning;
    private DataSourceActionListener actionListener;
    /**
     * The default is Sync alone, which keeps the expand button hidden; the separate individual
     * sync button works regardless.
     */
    private Set<DataSourceActions> offeredActions = EnumSet.of(DataSourceActions.Sync);

    public DataSourceListAdapter(Context context, List<DataSourceListItem> items, boolean useMultiSelect, boolean selectAllOnCreate) {
        super(context, items, useMultiSelect, selectAllOnCreate);
    }

    public void setSyncWarning(DirectSyncWarning syncWarning) {
        this.syncWarning = syncWarning;
    }

    public void setDataSourceActionListener(DataSourceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The actions each row offers as buttons (behind its expand button); only Sync unless set. */
    public void setOfferedActions(DataSourceActions... actions) {
        // EnumSet.copyOf cannot infer the enum type from an empty collection and throws
        // IllegalArgumentException, so at least one action must be passed. Duplicate actions
        // collapse into one entry.
        offeredActions = EnumSet.copyOf(Arrays.asList(actions));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Rows are recycled, so every step below resets texts, visibilities and listeners for
            // the current item instead of relying on the layout's defaults.
            v = LayoutInflater.from(getContext()).inflate(R.layout.data_source_list_item, parent, false);
        }
        final DataSourceListItem item = getItem(position);
        // A null item returns the view without binding anything.
        if (item == null) {
            return v;
        }
        ((TextView) v.findViewById(R.id.dataSourceName)).setText(item.getName());
        // The location is the URL prefixed with the mode's short label, e.g. "<CalDAV short
        // label>: <URL>". A null URL leaves just the prefix, and a null mode leaves no prefix.
        String location = item.getUrl() == null ? "" : item.getUrl();
        if (item.getSyncMode() != null) {
            location = getContext().getString(item.getSyncMode().getTranslationStringID_Short()) + ": " + location;
        }
        ((TextView) v.findViewById(R.id.dataSourceLocation)).setText(location);
        ((TextView) v.findViewById(R.id.userName)).setText(item.getUser() == null ? "" : item.getUser());
        ((TextView) v.findViewById(R.id.lastSyncDate)).setText(item.getLastSync() == null
                ? getContext().getString(R.string.NoWebiCalWasEverSyned)
                : new SimpleDateFormat(getContext().getString(R.string.LocalDateTimeShort)).format(item.getLastSync()));
        ((TextView) v.findViewById(R.id.lastSyncState)).setText(item.getSyncState().getDisplayStringRID());

        View syncButton = v.findViewById(R.id.individualDataSourceButtonSync);
        // not focusable, so the ListView keeps receiving row clicks
        syncButton.setFocusable(false);
        // A new listener on every bind captures the current item, so a recycled row never syncs
        // the item it showed before.
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSync(item);
            }
        });
        final View actions = v.findViewById(R.id.buttons);
        View expand = v.findViewById(R.id.expandWebiCalConfigButton);
        if (actions != null && expand != null) {
            // The panel starts collapsed on every bind, so an expanded state never carries over to
            // a recycled row; the expand button then toggles it between GONE and VISIBLE.
            actions.setVisibility(View.GONE);
            expand.setVisibility(offeredActions.size() > 1 ? View.VISIBLE : View.GONE);
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actions.setVisibility(actions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        for (final DataSourceActions action : DataSourceActions.values()) {
            View button = v.findViewById(action.buttonId);
            if (button == null)
                continue;
            button.setVisibility(offeredActions.contains(action) ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks made before setDataSourceActionListener is called do nothing.
                    if (actionListener != null)
                        actionListener.actionOccured(item, action);
                }
            });
        }
        return v;
    }

    private void requestSync(final DataSourceListItem item) {
        // Wrapping the Sync report lets the direct path and both continuing dialog buttons run the
        // same code.
        final Runnable sync = new Runnable() {
            @Override
            public void run() {
                if (actionListener != null) {
                    actionListener.actionOccured(item, DataSourceActions.Sync);
                }
            }
        };
        // Without a warning object, or when it does not ask to warn, Sync is reported immediately
        // and no dialog is shown.
        if (syncWarning == null || !syncWarning.shouldWarnFromUnitendedSyncs()) {
            sync.run();
            return;
        }
        Context context = getContext();
        ApplicationUserInformationEvent warning = new ApplicationUserInformationEvent(this, true,
                context.getString(R.string.ManualQuickSyncWarningText));
        warning.addDialogButtons(
                DialogHelperNew.buttonGenerator(context.getString(R.string.ManualQuickSyncOptionContinue), sync),
                DialogHelperNew.buttonGenerator(context.getString(R.string.ManualQuickSyncOptionContinueAndNeverWarnAgain), new Runnable() {
                    @Override
                    public void run() {
                        // Tells the DirectSyncWarning to stop warning, then reports Sync the same
                        // way as the plain continue button.
                        syncWarning.noLongerWarnFromUnintendedSyncs();
                        sync.run();
                    }
                }),
                DialogHelperNew.buttonGenerator(context.getString(R.string.ManualQuickSyncOptionCancle)));
        // Showing the dialog is left to the DirectSyncWarning; nothing is reported until a
        // continuing button is chosen, and the cancel button carries no action.
        syncWarning.fireApplicationState(warning);
    }
}
