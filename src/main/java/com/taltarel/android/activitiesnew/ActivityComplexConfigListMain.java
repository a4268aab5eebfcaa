/*
 * Main list of contact configurations. The base activity shows the items from WebContactHelper.
 * Each item's tag carries its DBAppWebContactEntry, which is passed to UserActionTrigger for syncs
 * or used to open the professional configuration screen. The manual-sync warning flag is read from
 * and written to the app settings. After a run over all configurations ends, any parsed
 * information is imported.
 */
package com.taltarel.android.activitiesnew;

import android.view.View;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfig;
import com.valvolia.activities.impl.BaseActivityComplexConfigListMain;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.helper.WebContactHelper;

import java.util.List;

public class ActivityComplexConfigListMain extends BaseActivityComplexConfigListMain {

	@Override
	protected Class<ActivityNormalMain> getNormalMainActivityClass() {
		return ActivityNormalMain.class;
	}

	@Override
	protected List<DataSourceListItem> getComplexDataSources() {
		return WebContactHelper.getAllWebContactsAsListItems();
	}

	@Override
	protected void configShouldBeSynced(DataSourceListItem dataSourceListItem) {
		// The tag is checked with instanceof. Items whose tag is null or of another type are
		// ignored without any message.
		Object tag = dataSourceListItem.getTag();
		if (tag instanceof DBAppWebContactEntry)
			new UserActionTrigger().HandleWebContactFromWebContactList(true, (DBAppWebContactEntry) tag);
	}

	@Override
	protected void configWasClicked(DataSourceListItem dataSourceListItem) {
		Object tag = dataSourceListItem.getTag();
		if (tag instanceof DBAppWebContactEntry) {

			// The intent is built from the application context and always targets the professional
			// configuration activity, whatever kind of configuration was clicked.
			startActivity(BaseActivityComplexConfig.CreateIntent(getApplicationContext(), (DBAppWebContactEntry) tag, ActivityWebContactProfessionalConfig.class));
		}
	}

	@Override
	public void OnSyncAllConfigurationButtonClick(View v) {
		// Triggers a manual sync for all configurations, regardless of any list item.
		new UserActionTrigger().HandleAllWebContacts(ComplexConfigSyncMode.ManualSyncMode, false, false);
	}

	@Override
	protected boolean shouldWarnFromPossablyUnitendedSyncs() {
		// Read from the shared settings on each call, so a change made elsewhere takes effect at
		// once.
		return AppState.getInstance().getSettings().shouldWarnForUnintendedManualSyncs();
	}

	@Override
	protected void noLongerWarnFromPossablyUnintendedSyncs() {
		// Only ever writes false. Nothing in this class turns the warning back on.
		AppState.getInstance().getSettings().setWarnForUnintendedManualSyncs(false);
	}

	@Override
	protected void handleFinishedApplicationStateEvent(ApplicationStateEvent applicationState) {

		// Both conditions must hold. The finished state must be HandleAllConfigs, and the data
		// storage must report parsed information from web contacts. Events for other states, or
		// runs that produced nothing to import, are skipped.
		if (EGlobalApplicationState.isEquals(applicationState.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)
				&& AppState.getInstance().getDataStorage().GetHasParseInformationsFromWebContacts()) {
			new UserActionTrigger().ImportParsedInformations(false);
		}
	}

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new ConSyncActivityStrategy();
	}
}
