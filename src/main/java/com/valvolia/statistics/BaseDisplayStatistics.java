/*
 * Turns the statistics of one finished sync into user output. DisplayStatistics sends auto syncs
 * to displayForAutoSync, which shows a notification listing the changed sources. Manual syncs go
 * to displayForManualSync only when DisplaySyncStatistics() allows it; that method builds one text
 * and fires it as an ApplicationUserInformationEvent. The full report also collects the import and
 * export results that carry per-entry details, and adds a button that opens them through
 * showDetails.
 */
package com.valvolia.statistics;

import android.content.Context;
import android.content.Intent;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the statistics of a finished sync: for auto syncs a notification naming the data sources
 * that changed; otherwise, if enabled, a quick overview or the full report with a button to the
 * detailed (per-entry) statistics.
 */
public abstract class BaseDisplayStatistics {
	protected abstract boolean isThereAnActivityDisplayed();

	protected abstract void fireUserInformation(ApplicationUserInformationEvent event);

	protected abstract Context getContext();

	protected abstract Intent getIntentToDisplayDetailedStatistics(List<IDetailedStatistics> importStatistics, List<IDetailedStatistics> exportStatistics);

	protected abstract boolean DisplaySyncStatistics();

	protected abstract boolean DisplayOnlyQuickStatisticsOverview();

	protected abstract boolean shouldAutoSyncNotificationsBeDisplayed();

	protected abstract void displayAutoSyncNotification(String changedDataSources);

	public void DisplayStatistics(List<? extends BaseSyncStatistics> statistics, boolean autoSync) {
		// Null or empty input shows nothing, not even an empty notification.
		if (statistics == null || statistics.isEmpty())
			return;
		// Failures while building or showing the output are logged here and never reach the
		// caller.
		try {
			if (autoSync)
				displayForAutoSync(statistics);
			else if (DisplaySyncStatistics())
				displayForManualSync(statistics);
		} catch (Exception e) {
			MyLogger.Log(e, "Error displaying sync statistics");
		}
	}

	private void displayForAutoSync(List<? extends BaseSyncStatistics> statistics) {
		if (!shouldAutoSyncNotificationsBeDisplayed())
			return;
		StringBuilder changed = new StringBuilder();
		for (BaseSyncStatistics single : statistics) {
			// Results without changes or without a name are left out. A name is skipped when the
			// text built so far already contains it, so sources A, B, A give "A, B".
			if (single != null && single.hasChanges() && single.getDisplayName() != null && changed.indexOf(single.getDisplayName()) < 0)
				changed.append(changed.length() > 0 ? ", " : "").append(single.getDisplayName());
		}
		if (changed.length() > 0)
			displayAutoSyncNotification(changed.toString());
	}

	private void displayForManualSync(List<? extends BaseSyncStatistics> statistics) {
		Context context = getContext();
		// without a visible screen only the overview fits (it ends up as a notification)
		boolean quick = DisplayOnlyQuickStatisticsOverview() || !isThereAnActivityDisplayed();
		StringBuilder text = new StringBuilder();
		if (quick)
			text.append(context.getString(R.string.QuickStatistiksHeader));
		final List<IDetailedStatistics> importDetails = new ArrayList<IDetailedStatistics>();
		final List<IDetailedStatistics> exportDetails = new ArrayList<IDetailedStatistics>();
		for (BaseSyncStatistics single : statistics) {
			if (single == null)
				continue;
			// In the quick overview the header is already in the text, so every entry, even the
			// first, starts on a new line. In the full report the first entry has no separator and
			// later ones follow a blank line.
			if (text.length() > 0)
				text.append(quick ? "\n" : "\n\n");
			text.append(quick ? single.toQuickText() : single.toDisplayText());
			// Server-to-client results become import details and client-to-server results export
			// details, but only with at least one new or updated entry. Both types implement
			// IDetailedStatistics through BaseSyncStatisticsOptimized, so the cast holds.
			if (single instanceof BaseSyncStatisticsOptimizedServerToClient && hasDetails((IDetailedStatistics) single))
				importDetails.add((IDetailedStatistics) single);
			else if (single instanceof BaseSyncStatisticsOptimizedClientToServer && hasDetails((IDetailedStatistics) single))
				exportDetails.add((IDetailedStatistics) single);
		}
		ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, text.toString());
		// The button appears only in the full report and only when a details list is non-empty.
		if (!quick && (!importDetails.isEmpty() || !exportDetails.isEmpty())) {
			event.addDialogButtons(
					DialogHelperNew.buttonGenerator(context.getString(R.string.DialogStatisticsWithDetailsDisplayButton), new Runnable() {
						@Override
						public void run() {
							showDetails(importDetails, exportDetails);
						}
					}),
					DialogHelperNew.buttonGenerator(context.getString(R.string.DialogStatisticsWithDetailsCancelButton)));
		}
		fireUserInformation(event);
	}

	private static boolean hasDetails(IDetailedStatistics details) {
		// For example, 0 new and 2 updated entries give true.
		return details.getNewAppointmentDetails().size() + details.getUpdatedAppointmentDetails().size() > 0;
	}

	private void showDetails(List<IDetailedStatistics> importDetails, List<IDetailedStatistics> exportDetails) {
		try {
			Intent intent = getIntentToDisplayDetailedStatistics(importDetails, exportDetails);
			if (intent == null)
				return;
			// FLAG_ACTIVITY_NEW_TASK lets the start work when getContext() is not an Activity. A
			// null intent opens nothing.
			getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening the detailed statistics");
		}
	}
}
