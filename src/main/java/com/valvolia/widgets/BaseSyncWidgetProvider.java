/*
 * Renders a sync widget with a last-sync text, a failure notice and a sync button. The button's
 * PendingIntent broadcasts a custom action back to the concrete provider class. onReceive catches
 * that action, shows a toast, and calls startAnAutomaticSync. On Android M and newer the toast is
 * a battery-optimization warning when the app is not exempt; otherwise it is a start notice.
 * onEnabled and onDisabled record in default shared preferences whether any widget exists, and
 * getWidgetActive reads that flag. forceUpdate sends an update broadcast covering every instance
 * of a given provider.
 */
package com.valvolia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.messageLog.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;
import com.valvolia.calendarcontactsyncui.R;

abstract public class BaseSyncWidgetProvider extends AppWidgetProvider {

	public static void forceUpdate(Context context,
			Class<? extends BaseSyncWidgetProvider> widget) {
		// A null context returns silently; other failures are logged and swallowed.
		if (context == null)
			return;

		try {
			// Build the update intent for the widget
			Intent intent = new Intent(context, widget);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

			// Update the widgets via a broadcast
			int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
					new ComponentName(context, widget));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			MyLogger.Log(e, "Error forcing sync widget update!");
		}
	}

	/**
	 * Get the current widget activity state
	 *
	 * @return true - if widget active, otherwise false
	 */
	public static boolean getWidgetActive(Context context) {
		boolean ret = false;
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			// Defaults to false when the key was never written.
			ret = prefs.getBoolean(APP_WIDGET_ACTIVE, false);
		} catch (Exception e) {
			MyLogger.Log(e, "Error getting widget activity state");
		}
		return ret;
	}

	/**
	 * Sets the current widget activity state
	 */
	private static void setWidgetActive(Context context, boolean active) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(APP_WIDGET_ACTIVE, active);
		// commit writes synchronously, before the callback returns.
		e.commit();
	}

	private static final String APP_WIDGET_ACTIVE = "APP_WIDGET_ACTIVE";
	/**
	 * Action string matched in onReceive; it is set on the button's PendingIntent.
	 */
	private static final String SYNC_CLICKED = "automaticWidgetSyncButtonClick";

	/**
	 Creates PendingIntent to notify the widget of actions
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		// With request code 0, repeated calls for the same action and class resolve to the same
		// PendingIntent; the flags come from BaseServiceHelper.
		return PendingIntent.getBroadcast(context, 0, intent, BaseServiceHelper.getPendingIntentFlag());
	}

	protected abstract boolean didAnyConfigurationFail();

	protected abstract String getLastSyncDate();

	protected abstract int getAppImageResourceID();

	protected abstract void startAnAutomaticSync(Context context);

	protected abstract void handleOnUpdateContext(Context context);

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		setWidgetActive(context, false);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		setWidgetActive(context, true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Called first so standard widget broadcasts still reach onUpdate, onEnabled and
		// onDisabled.
		super.onReceive(context, intent);

		if (SYNC_CLICKED.equals(intent.getAction())) {
			// Tracks whether the warning was shown, so that only one toast appears.
			boolean dozeModeLockWarningDisplayed = false;

			try {
				// isIgnoringBatteryOptimizations exists only from API level 23 (M).
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					String packageName = context.getPackageName();
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);

					if (!isIgnoringBatteryOptimizations) {
						dozeModeLockWarningDisplayed = true;

						Toast.makeText(context, context.getString(R.string.WidgetDozeModeWarning), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Error checking for app DOZE mode optimization in the widget");
			}

			// The start toast also appears when the battery check threw.
			if (!dozeModeLockWarningDisplayed) {
				Toast.makeText(context, context.getString(R.string.WidgetToastStartSync), Toast.LENGTH_SHORT).show();
			}

			// The sync starts whether or not the warning was shown.
			startAnAutomaticSync(context);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;

		// Called once per update batch rather than once per widget, and only when there are ids.
		if (N > 0) {
			handleOnUpdateContext(context);
		}

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			try {
				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.new_widget_sync);

				// The failure notice is hidden by default and made visible below only when a
				// configuration failed.
				views.setViewVisibility(R.id.webicalFailerNotificationTextView,
						View.GONE);

				views.setOnClickPendingIntent(R.id.syncButton, getPendingSelfIntent(
						context, SYNC_CLICKED));
				
				String lastSyncDate = context.getString(
						R.string.WidgetLastSyncTimeTemplate, getLastSyncDate());
				views.setTextViewText(R.id.webicalNormalNotificationTextView,
						lastSyncDate);

				if (didAnyConfigurationFail()) {
					views.setViewVisibility(
							R.id.webicalFailerNotificationTextView,
							View.VISIBLE);
				}

				appWidgetManager.updateAppWidget(appWidgetId, views);
			} catch (Exception e) {
				MyLogger.Log(e, "Error updating webical widget");
				// After the first failure, the remaining widgets in this batch are left
				// un-updated.
				break;
			}
		}
	}
}
