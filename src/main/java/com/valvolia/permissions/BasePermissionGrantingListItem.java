/*
 * Base class for one row of the permission screen. It keeps the activity and three string resource
 * ids, while subclasses decide how granting starts, whether the permission is already granted,
 * whether it applies to this OS version and which category it belongs to. By default a row cannot
 * be ignored, and ignoring it does nothing.
 */
package com.valvolia.permissions;

import android.app.Activity;

/** One row of the permission-granting screen: name, short and long explanation, state and grant action. */
public abstract class BasePermissionGrantingListItem {
	/** Request code of the runtime permission requests started by the items. */
	public static final int PERMISSION_REQUEST_CODE = 4711;

	/**
	 * Subclasses use this for resources, system services and starting settings screens or
	 * permission requests.
	 */
	private final Activity activity;
	private final int permissionNameRID;
	private final int shortDescriptionRID;
	private final int justificationRID;

	protected BasePermissionGrantingListItem(Activity activity, int permissionNameRID, int shortDescriptionRID, int justificationRID) {
		this.activity = activity;
		this.permissionNameRID = permissionNameRID;
		this.shortDescriptionRID = shortDescriptionRID;
		this.justificationRID = justificationRID;
	}

	public Activity getActivity() {
		return activity;
	}

	public int getPermissionNameRID() {
		return permissionNameRID;
	}

	public int getShortDescriptionRID() {
		return shortDescriptionRID;
	}

	public int getJustificationRID() {
		return justificationRID;
	}

	public abstract void startGrantingPermission();

	public abstract boolean isPermissionGranted();

	public abstract boolean isPermissionRelevantForOSVersion();

	public abstract EPermissionCategory getPermissionCategory();

	/** Whether the user may choose to be no longer asked for this item (Ignore button). */
	public boolean canBeIgnored() {
		return false;
	}

	/** The user chose to be no longer asked. */
	public void ignorePermission() {
	}
}
