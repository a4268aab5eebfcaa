/*
 * Adds a long hint toast before the parent's request, shown only while the permission is missing.
 */
package com.valvolia.permissions;

import android.app.Activity;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.userinfo.ToastHelper;

/** A runtime permission whose request is preceded by a hint toast (e.g. which option to pick). */
public class NormalPermissionWithTipListItem extends NormalPermissionListItem {
	private final int hintRID;

	public NormalPermissionWithTipListItem(RequiredPermission requiredPermission, Activity activity, int permissionNameRID,
			int shortDescriptionRID, int justificationRID, int hintRID) {
		super(requiredPermission, activity, permissionNameRID, shortDescriptionRID, justificationRID);
		this.hintRID = hintRID;
	}

	@Override
	public void startGrantingPermission() {
		if (!isPermissionGranted())
			BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(getActivity(), hintRID, ToastHelper.ToastDuration.Long);
		// The parent checks the state again. When the permission is granted it shows the
		// already-granted toast; otherwise it sends the request right after the hint.
		super.startGrantingPermission();
	}
}
