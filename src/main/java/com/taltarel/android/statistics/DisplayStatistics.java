/*
 * Supplies the app-specific hooks that BaseDisplayStatistics needs. Each override reads the shared
 * AppState singleton for running state, settings or the event bus, so AppState must be set up
 * before any of these are called. Settings decide whether sync statistics, only the quick
 * overview, or auto sync notifications are shown. Detailed statistics open through an intent for
 * the DetailedStatisticsTabHolder activity, built from the last active activity.
 */
package com.taltarel.android.statistics;

import android.content.Context;
import android.content.Intent;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.statistics.BaseDetailedStatisticsTabHolder;
import com.valvolia.statistics.BaseDisplayStatistics;
import com.valvolia.statistics.IDetailedStatistics;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.activitiesnew.DetailedStatisticsTabHolder;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;

import java.util.List;

public class DisplayStatistics extends BaseDisplayStatistics
{
	@Override
	protected boolean isThereAnActivityDisplayed()
	{
		// Reports whether an activity is on screen, as tracked by the running state.
		return AppState.getInstance().getRunningState().getIsIsActivityDisplayed();
	}
	
	@Override
	protected void fireUserInformation(ApplicationUserInformationEvent ele)
	{
		AppState.getInstance().getAppEvents().fireUserInformation(ele);
	}
	
	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
	
	@Override
	protected Intent getIntentToDisplayDetailedStatistics(
	        List<IDetailedStatistics> importStatistics, List<IDetailedStatistics> exportStatistics)
	{
		// The export list is passed before the import list here, the reverse of this method's
		// parameter order.
		return BaseDetailedStatisticsTabHolder.newInstance(AppState.getInstance().getRunningState().getLastActiveActivity(), exportStatistics, importStatistics, DetailedStatisticsTabHolder.class);
	}
	
	@Override
	protected boolean DisplaySyncStatistics()
	{
		return AppState.getInstance().getSettings().GetDisplayStatistics();
	}
	
	@Override
	protected boolean DisplayOnlyQuickStatisticsOverview()
	{
		return AppState.getInstance().getSettings().DisplayOnlyQuickStatisticsOverview();
	}
	
	@Override
	protected boolean shouldAutoSyncNotificationsBeDisplayed()
	{
		return AppState.getInstance().getSettings().GetDisplayAutoSyncNotifications();
	}
	
	@Override
	protected void displayAutoSyncNotification(String changedWebiCalString)
	{
		// The title and body come from string resources, with changedWebiCalString inserted into
		// the body format; the notification is tagged with the Autosync type.
		AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncTitle),
				DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncChangesForWebiCals,changedWebiCalString), ENotficatonTypes.Autosync);
	}
}
