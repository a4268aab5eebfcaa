/*
 * Row for one RequiredPermission, which supplies its state, relevance and category. Granting
 * either shows a toast saying the permission is already granted, or asks the activity for all its
 * permissions with the shared PERMISSION_REQUEST_CODE.
 */
package com.valvolia.permissions;

import android.app.Activity;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

/** A runtime permission requested through the system dialog. */
public class NormalPermissionListItem extends BasePermissionGrantingListItem {
	private final RequiredPermission requiredPermission;

	public NormalPermissionListItem(RequiredPermission requiredPermission, Activity activity, int permissionNameRID,
			int shortDescriptionRID, int justificationRID) {
		super(activity, permissionNameRID, shortDescriptionRID, justificationRID);
		this.requiredPermission = requiredPermission;
	}

	@Override
	public void startGrantingPermission() {
		// isPermissionGranted is true below API 23 and outside the permission's API range. So
		// requestPermissions is only reached where runtime permissions exist and the permission
		// applies.
		if (isPermissionGranted()) {
			BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(getActivity(), R.string.ToastPermissionAlreadyGranted, ToastHelper.ToastDuration.Short);
			return;
		}
		getActivity().requestPermissions(requiredPermission.getPermissions(), PERMISSION_REQUEST_CODE);
	}

	@Override
	public boolean isPermissionGranted() {
		return requiredPermission.isPermissionGranted(getActivity());
	}

	@Override
	public boolean isPermissionRelevantForOSVersion() {
		return requiredPermission.isPermissionRelevant();
	}

	@Override
	public EPermissionCategory getPermissionCategory() {
		return requiredPermission.getPermissionCategory();
	}
}
