package com.taltarel.android.widgets;

import android.content.Context;
import android.os.Build;

import com.valvolia.autosync.ForceAutoSyncMode;
import com.valvolia.widgets.BaseSyncWidgetProvider;
import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.activities.support.WebContactDisplayHelper;
import com.taltarel.android.autosync.ServiceHelper;
import com.taltarel.android.library.R;

/**
 * Home-screen sync widget of the app: last sync time and failure notice come from the stored web
 * contacts, its button starts an auto-sync run marked as started by the widget.
 */
public class SyncWidgetProvider extends BaseSyncWidgetProvider {

	@Override
	protected boolean didAnyConfigurationFail() {
		return WebContactDisplayHelper.didAnyConfigurationFail();
	}

	@Override
	protected String getLastSyncDate() {
		return WebContactDisplayHelper.getLastWebiCalSyncDateShort();
	}

	@Override
	protected int getAppImageResourceID() {
		return R.drawable.icon;
	}

	@Override
	protected void startAnAutomaticSync(Context context) {
		// From Android O on a broadcast receiver may only start the sync as a foreground service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			ServiceHelper.HELPER.foregroundWidgetAutoSyncServiceStart(context);
		else
			ServiceHelper.HELPER.forceAutoSyncServiceStart(context, ForceAutoSyncMode.ForcedWidget);
	}

	@Override
	protected void handleOnUpdateContext(Context context) {
		// The widget may run without any activity, so the app state gets its context here.
		new ActivityStateHandling().HandleOnWidgetUpdate(context);
	}
}
