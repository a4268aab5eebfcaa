/*
 * Sends the user to the system page where automatic permission revocation can be turned off for
 * this app, then shows a hint toast worded for the running Android release. The item counts as
 * granted once the app is exempt from auto-revoke. It is offered only from Android 11 on, and only
 * when the config allows asking.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public abstract  class DoNotRevokePermissionGrantsListItem extends BasePermissionGrantingWithConfigListItem {
	
	public DoNotRevokePermissionGrantsListItem(final Activity activity) {
		super(activity, 
				R.string.PermissionNameDoNotRevokPermissions, 
				R.string.PermissionShortDescDoNotRevokPermissions, 
				R.string.PermissionJustificationrRevocePermissions);
	}

	@Override
	public void startGrantingPermission() {
		String packageName = this.getActivity().getPackageName();
		// The package URI limits the settings page to this app.
		Intent intent = new Intent(Intent.ACTION_AUTO_REVOKE_PERMISSIONS)
				.setData(Uri.parse("package:" + packageName));

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getActivity().startActivity(intent);
		
		// Hint choice by SDK level: R keeps the Android 11 text; S and S_V2 get Android 12;
		// TIRAMISU up to, but not including, VANILLA_ICE_CREAM (for example level 34) gets Android
		// 13; VANILLA_ICE_CREAM or newer gets Android 15.
		int revokeHintID = R.string.PermissionRevokeToastHintAndroid11;
		if( Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2 ) {
			revokeHintID = R.string.PermissionRevokeToastHintAndroid12;
		}else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ) {
			revokeHintID = R.string.PermissionRevokeToastHintAndroid13;
		}else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ) {
			revokeHintID = R.string.PermissionRevokeToastHintAndroid15;
		}
		
		BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(this.getActivity(), revokeHintID, ToastHelper.ToastDuration.Long);
	}

	@Override
	public boolean isPermissionGranted() {
		// Below R the item reports granted, since isAutoRevokeWhitelisted is only available from R
		// on.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.R )
			return true;
		
		return this.getActivity().getPackageManager().isAutoRevokeWhitelisted();
	}
	
	@Override
	public boolean isPermissionRelevantForOSVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permittedToAskBasedOnConfig();
	}
	
	@Override
	public EPermissionCategory getPermissionCategory() {
		return EPermissionCategory.None;
	}
}
