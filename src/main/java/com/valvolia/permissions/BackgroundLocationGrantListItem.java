/*
 * Offers the background location permission, but starts the parent's granting flow only once no
 * relevant foreground location permission is still missing.
 */
package com.valvolia.permissions;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public class BackgroundLocationGrantListItem extends NormalPermissionWithTipListItem {

	public BackgroundLocationGrantListItem(final Activity activity) {
		// The background permission is tagged with API level Q and filed under the Wifi category.
		super(new RequiredPermission(android.os.Build.VERSION_CODES.Q, Manifest.permission.ACCESS_BACKGROUND_LOCATION).setPermissionCategory(EPermissionCategory.Wifi),
				activity,
				R.string.PermissionNameBackgroundLocation, 
				R.string.PermissionShortDescBackgroundLocation, 
				R.string.PermissionJustificationBackgroundLocation,
				R.string.HintPermissionBackgroundLocation);
	}
	
	
	/**
	 * This implementation only allows granting background location, if the foreground location 
	 * is already granted!
	 */
	@Override
	public void startGrantingPermission() {
		final Activity activity = this.getActivity();
		
		// Fine location is checked with API level Q, and coarse location with levels O and P; any
		// permission that isPermissionRelevant rejects is skipped.
		for( final RequiredPermission item : new RequiredPermission[] {	new RequiredPermission(Build.VERSION_CODES.Q, Manifest.permission.ACCESS_FINE_LOCATION),
																		new RequiredPermission(Build.VERSION_CODES.O, Build.VERSION_CODES.P, Manifest.permission.ACCESS_COARSE_LOCATION) }){
		 // The first relevant, ungranted permission shows a long hint toast and ends the call
		 // before the system request starts.
		 if( item.isPermissionRelevant() && !item.isPermissionGranted(activity) ){
			 BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(activity, R.string.PermissionLocationNeededFirstHint, ToastHelper.ToastDuration.Long);
			 return;
		 }
		}
		
		super.startGrantingPermission();
	}

}
