/*
 * Row for background restrictions. Granting fires the justification text and opens the app's own
 * details page in the system settings, where the user changes the restrictions by hand. The state
 * is read from ActivityManager.isBackgroundRestricted, which exists from API 28. Below API 28 the
 * row is always granted and never relevant; from API 28 on it is also not relevant when the
 * configuration forbids asking.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * Asks the user to lift background restrictions (and manufacturer-specific energy options) in the
 * app's system settings; from API 28 the restriction can be read back.
 */
public abstract class DoNotHinderBackgroundOperationPermissionGrantListItem extends BasePermissionGrantingWithConfigListItem {
	public DoNotHinderBackgroundOperationPermissionGrantListItem(Activity activity) {
		super(activity, R.string.PermissionManufacturerSpecificEnergyOptions,
				R.string.PermissionShortDescManufacturerSpecificEnergyOptions,
				R.string.PermissionJustificationDoNotHinterBackgroundPermissions);
	}

	protected abstract void fireApplicationState(ApplicationUserInformationEvent event);

	@Override
	public void startGrantingPermission() {
		Activity activity = getActivity();
		try {
			// The event goes out first, so the user gets the explanation even if opening the
			// settings then fails and is only logged.
			fireApplicationState(new ApplicationUserInformationEvent(this,
					activity.getString(R.string.PermissionJustificationDoNotHinterBackgroundPermissions)));
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening the app settings");
		}
	}

	@Override
	public boolean isPermissionGranted() {
		if (Build.VERSION.SDK_INT < 28)
			return true;
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// Unlike the doze row, a missing ActivityManager counts as granted.
		return am == null || !am.isBackgroundRestricted();
	}

	@Override
	public boolean isPermissionRelevantForOSVersion() {
		return Build.VERSION.SDK_INT >= 28 && permittedToAskBasedOnConfig();
	}

	@Override
	public EPermissionCategory getPermissionCategory() {
		return EPermissionCategory.None;
	}
}
