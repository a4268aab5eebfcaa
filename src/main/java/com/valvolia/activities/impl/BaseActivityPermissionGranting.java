/*
 * Shows which permissions relevant to this OS version are granted and lets the user grant or
 * ignore each. The list is rebuilt from getPermissions on every resume, after each permission
 * answer and after an ignore. Each rebuild also sets the result, so the caller always gets
 * RESULT_OK with a boolean extra saying whether all listed permissions are granted, plus the
 * checked category. A preemptive category narrows the list to that category; None lists all. With
 * EXTRA_CLOSE_IF_ALL_GRANTED the check runs before any layout is set and the screen closes at once
 * when nothing is missing.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.permissions.BasePermissionGrantingListItem;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.userinfo.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the permissions the app needs on this device (layout new_permission_granting, rows
 * general_permission_list_item); a tap on a row starts granting it. A preemptive check for one category lists
 * only that category. The result (RESULT_OK) tells whether every listed permission is granted.
 */
public abstract class BaseActivityPermissionGranting extends BaseActivityBaseList {
	/**
	 * Static, so shared by all instances; used for the success toast after a grant.
	 */
	public static ToastHelper TOAST_HELPER = new ToastHelper();
	public static final String EXTRA_PREEMTIVE_CHECK = "Extra_PreemtivePermissionCheck";
	public static final String EXTRA_ARE_RELEVANT_PERMISSIONS_GRANTED = "Extra_AreRelevantPermissionsGranted";
	/** Boolean extra: close at once, without showing anything, when nothing is missing. */
	public static final String EXTRA_CLOSE_IF_ALL_GRANTED = "Extra_CloseIfAllPermissionsGranted";

	/**
	 * Refilled by loadRelevantPermissions; the adapter gets this same list, so areAllGranted and
	 * the rows read the same items.
	 */
	private final List<BasePermissionGrantingListItem> relevant = new ArrayList<BasePermissionGrantingListItem>();

	public static <T extends BaseActivityPermissionGranting> Intent createIntent(Context context, Class<T> activityClass, EPermissionCategory preemptiveCheck) {
		Intent intent = new Intent(context, activityClass);
		// A null category is stored as None, meaning no narrowing.
		intent.putExtra(EXTRA_PREEMTIVE_CHECK, preemptiveCheck == null ? EPermissionCategory.None : preemptiveCheck);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public abstract List<BasePermissionGrantingListItem> getPermissions();

	protected abstract Runnable getOpenPrivacyPolicyRunnable();

	protected EPermissionCategory getPreemtiveCheck() {
		Object category = getIntent().getSerializableExtra(EXTRA_PREEMTIVE_CHECK);
		return category instanceof EPermissionCategory ? (EPermissionCategory) category : EPermissionCategory.None;
	}

	public boolean isPreemtiveCheckFor(EPermissionCategory category) {
		// None never counts as a preemptive check, even when the intent carries None.
		return category != null && category != EPermissionCategory.None && category == getPreemtiveCheck();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyPermissionGrantingList);
		// Defaults to false, so normally the screen shows even when everything is granted.
		if (getIntent().getBooleanExtra(EXTRA_CLOSE_IF_ALL_GRANTED, false)) {
			loadRelevantPermissions();
			if (areAllGranted()) {
				// The result is set before finishing so the caller still receives the granted
				// flag.
				setResultForCaller();
				finish();
				return;
			}
		}
		// No list is filled here; onResume follows onCreate and fills it through refresh.
		setContentView(R.layout.new_permission_granting);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void loadRelevantPermissions() {
		relevant.clear();
		EPermissionCategory preemptive = getPreemtiveCheck();
		for (BasePermissionGrantingListItem item : getPermissions()) {
			if (item.isPermissionRelevantForOSVersion() && (preemptive == EPermissionCategory.None || item.getPermissionCategory() == preemptive))
				relevant.add(item);
		}
	}

	private boolean areAllGranted() {
		for (BasePermissionGrantingListItem item : relevant) {
			if (!item.isPermissionGranted())
				return false;
		}
		return true;
	}

	/** Re-reads the grant states, redraws the list and updates the result handed back to the caller. */
	protected void refresh() {
		loadRelevantPermissions();
		setListAdapter(new PermissionAdapter(this, relevant));
		// Set on every refresh, so however the screen is left the caller sees the state of the
		// last refresh.
		setResultForCaller();
	}

	/** Hands back whether all relevant permissions are granted, with the category that was checked. */
	private void setResultForCaller() {
		Intent result = new Intent();
		result.putExtra(EXTRA_ARE_RELEVANT_PERMISSIONS_GRANTED, Boolean.valueOf(areAllGranted()));
		result.putExtra(EXTRA_PREEMTIVE_CHECK, getPreemtiveCheck());
		setResult(RESULT_OK, result);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults counts as not granted; otherwise every entry must equal
		// PERMISSION_GRANTED.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults)
			granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
		if (granted) {
			TOAST_HELPER.showToastImmediately(this, R.string.HintPermissionGrantedSucessfully, ToastHelper.ToastDuration.Short);
		} else {
			for (String permission : permissions) {
				// A denied permission without a rationale to show is taken as a lasting denial;
				// the warning is shown once and the loop stops.
				if (!shouldShowRequestPermissionRationale(permission)) {
					getActivityStrategy().displayOKDialog(R.string.PermissionPermananetlyDefinedWarning);
					break;
				}
			}
		}
		refresh();
	}

	private class PermissionAdapter extends ArrayAdapter<BasePermissionGrantingListItem> {
		PermissionAdapter(Context context, List<BasePermissionGrantingListItem> items) {
			super(context, R.layout.general_permission_list_item, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every text, state and listener is set again on each bind, not
			// only on inflation.
			View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.general_permission_list_item, parent, false);
			final BasePermissionGrantingListItem item = getItem(position);
			final boolean granted = item.isPermissionGranted();
			((TextView) row.findViewById(R.id.permissionName)).setText(item.getPermissionNameRID());
			((TextView) row.findViewById(R.id.shortPermissionExplanation)).setText(item.getShortDescriptionRID());
			View longText = row.findViewById(R.id.longPermissionExplanationHelptext);
			if (longText instanceof TextView)
				((TextView) longText).setText(item.getJustificationRID());
			View indicator = row.findViewById(R.id.permissionGrantedIndicator);
			if (indicator instanceof CompoundButton) {
				((CompoundButton) indicator).setChecked(granted);
				// The indicator only mirrors the state; making it not clickable keeps the user
				// from toggling it without a real grant.
				indicator.setClickable(false);
			}
			if (indicator != null)
				indicator.setActivated(granted);
			View ignore = row.findViewById(R.id.IgnoreMissingPermissionButton);
			View ignoreHelp = row.findViewById(R.id.IgnoreMissingPermissionHelpText);
			// The ignore button and its help text show only for ignorable permissions that are
			// still missing.
			int ignoreVisibility = item.canBeIgnored() && !granted ? View.VISIBLE : View.GONE;
			if (ignoreHelp != null)
				ignoreHelp.setVisibility(ignoreVisibility);
			if (ignore != null) {
				ignore.setVisibility(ignoreVisibility);
				ignore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.ignorePermission();
						// The list is rebuilt right away, which also updates the result for the
						// caller.
						refresh();
					}
				});
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A failure to start granting is only logged; the row updates on the next
						// refresh, on resume or after a permission result.
						item.startGrantingPermission();
					} catch (Exception e) {
						MyLogger.Log(e, "Failed to start granting a permission.");
					}
				}
			});
			return row;
		}
	}

	/** Done: warns first if something is still missing. */
	public void OnContinueClickHandler(View view) {
		if (areAllGranted()) {
			finish();
			return;
		}
		// The first runnable, for leaving anyway, closes the screen; the second is null, so
		// choosing to continue granting just dismisses the dialog.
		getActivityStrategy().displayBooleanDialog(getString(R.string.WarnNotAllPermissionsGranted), new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, null, getString(R.string.WarnNotAllPermissionsGrantedLeaveAnyWay), getString(R.string.WarnNotAllPermissionsGrantedContinueGranting));
	}

	public void OnPrivacyPolicyClickHandler(View view) {
		Runnable open = getOpenPrivacyPolicyRunnable();
		if (open != null)
			open.run();
	}

	public void OnOpenAndroidAppSettingsClickHandler(View view) {
		// Opens the system details page of this app, where permissions can be changed by hand; the
		// list is up to date on return because onResume refreshes.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
}
