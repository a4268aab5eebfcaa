/*
 * Static factory for permission rows that need no app-specific setup.
 */
package com.valvolia.permissions;

import android.Manifest;
import android.app.Activity;

import com.valvolia.calendarcontactsyncui.R;

/** Permission items several apps of the family use in the same form. */
public class PredefinedPermissionRequests {
	/** POST_NOTIFICATIONS, a runtime permission from Android 13 (API 33). */
	public static BasePermissionGrantingListItem getPostNotificationPermission(Activity activity) {
		// Below API 33 this RequiredPermission is not relevant and counts as granted, so the row
		// reports both. The Notifications category lets screens group the row.
		return new NormalPermissionListItem(
				new RequiredPermission(33, Manifest.permission.POST_NOTIFICATIONS).setPermissionCategory(EPermissionCategory.Notifications),
				activity, R.string.PermissionPostNotifications, R.string.PermissionShortDescPostNotifications,
				R.string.PermissionJustificationrPostNotifications);
	}
}
