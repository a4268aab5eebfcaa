/*
 * Row for the battery-optimisation exemption. Granting informs the user and then opens the
 * system's battery optimisation list; if no app handles that screen, or opening it fails, a note
 * is reported instead. The exemption is read from PowerManager. Before API 23 the row counts as
 * granted and not relevant, and from API 23 on it is also not relevant when the configuration
 * forbids asking.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/** Asks the user to exempt the app from battery optimisation (doze), so background syncs run. */
public abstract class DoNotEnterDozeModePermissionGrantListItem extends BasePermissionGrantingWithConfigListItem {
	public DoNotEnterDozeModePermissionGrantListItem(Activity activity) {
		super(activity, R.string.PermissionNameDisableDoze, R.string.PermissionShortDescDisableDoze, R.string.PermissionDisableDozeHint);
	}

	protected abstract void fireApplicationState(ApplicationUserInformationEvent event);

	@Override
	public void startGrantingPermission() {
		Activity activity = getActivity();
		Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		try {
			// When resolveActivity finds a handler, the hint event fires before startActivity. If
			// startActivity then throws, the hint and the unavailable note are both fired.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				fireApplicationState(new ApplicationUserInformationEvent(this, activity.getString(R.string.DozeDisableDialogInformation)));
				activity.startActivity(intent);
				return;
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening the battery optimisation settings");
		}
		fireApplicationState(new ApplicationUserInformationEvent(this, true, activity.getString(R.string.DozeDisablenNotAvailableNote)));
	}

	@Override
	public boolean isPermissionGranted() {
		if (Build.VERSION.SDK_INT < 23)
			return true;
		PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager counts as not granted.
		return pm != null && pm.isIgnoringBatteryOptimizations(getActivity().getPackageName());
	}

	@Override
	public boolean isPermissionRelevantForOSVersion() {
		return Build.VERSION.SDK_INT >= 23 && permittedToAskBasedOnConfig();
	}

	@Override
	public EPermissionCategory getPermissionCategory() {
		return EPermissionCategory.None;
	}
}
