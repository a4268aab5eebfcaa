/*
 * Describes a set of runtime permissions that must all be granted and that apply on an inclusive
 * API range, and checks both against the running device. The shorter constructors widen the range
 * to 0..Integer.MAX_VALUE.
 */
package com.valvolia.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** One or more runtime permissions needed together from API level fromApi up to tillApi (inclusive). */
public class RequiredPermission {
	private final String[] permissions;
	private final int fromApi;
	private final int tillApi;
	private EPermissionCategory permissionCategory = EPermissionCategory.None;

	public RequiredPermission(String... permissions) {
		this(0, Integer.MAX_VALUE, permissions);
	}

	public RequiredPermission(int fromApi, String... permissions) {
		this(fromApi, Integer.MAX_VALUE, permissions);
	}

	public RequiredPermission(int fromApi, int tillApi, String... permissions) {
		this.fromApi = fromApi;
		this.tillApi = tillApi;
		// A null array becomes empty. In that case isPermissionGranted is true whenever the
		// permission is relevant, because there is no permission to fail.
		this.permissions = permissions != null ? permissions : new String[0];
	}

	public RequiredPermission setPermissionCategory(EPermissionCategory category) {
		this.permissionCategory = category != null ? category : EPermissionCategory.None;
		return this;
	}

	public EPermissionCategory getPermissionCategory() {
		return permissionCategory;
	}

	public String[] getPermissions() {
		// Returns a copy, so callers cannot change the stored permissions.
		return permissions.clone();
	}

	/** Relevant on this device's API level; runtime permissions only exist from API 23. */
	public boolean isPermissionRelevant() {
		int sdk = Build.VERSION.SDK_INT;
		// Example: fromApi 33 on an API 30 device gives false, and isPermissionGranted then
		// answers true without asking the system.
		return sdk >= 23 && sdk >= fromApi && sdk <= tillApi;
	}

	/** True when every permission is granted, or none has to be requested on this API level. */
	public boolean isPermissionGranted(Context context) {
		if (!isPermissionRelevant())
			return true;
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}
}
