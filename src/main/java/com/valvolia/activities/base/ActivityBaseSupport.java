/*
 * Holds the create, permission and close steps that BaseActivityBase and BaseActivityBaseList both
 * call from their lifecycle methods. The create steps must run in order: beforeCreate before
 * super.onCreate, then afterCreate after it. The permission screen request is guarded by one
 * process-wide flag.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.messageLog.MyLogger;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.activities.support.ThemeHelper;

/** Behaviour shared by the two base screens (plain and list). */
final class ActivityBaseSupport {
	/** The permission screen is offered at most once per process; it closes itself when nothing is missing. */
	private static boolean permissionCheckStarted = false;

	private ActivityBaseSupport() {
	}

	/** Before super.onCreate: the theme must be set before any view is inflated. */
	static void beforeCreate(Activity activity) {
		ThemeHelper.onActivityCreateSetTheme(activity);
	}

	/** After super.onCreate and before setContentView. */
	static void afterCreate(Activity activity, IActivityStrategy strategy) {
		// requestWindowFeature only works before any content is added, which is why afterCreate
		// must run before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		strategy.executeOnCreate(activity);
	}

	static void requestPermissions(Activity activity, IActivityStrategy strategy) {
		// Skipped on the permission screen itself, so that screen never starts another copy of
		// itself.
		if (permissionCheckStarted || activity instanceof BaseActivityPermissionGranting)
			return;
		try {
			Class<? extends BaseActivityPermissionGranting> cls = strategy.getRequestPermissionActivityClass();
			if (cls == null)
				return;
			// The flag is set before startActivity, so a start that throws is logged and not tried
			// again in this process.
			permissionCheckStarted = true;
			Intent intent = BaseActivityPermissionGranting.createIntent(activity, cls, null);
			intent.putExtra(BaseActivityPermissionGranting.EXTRA_CLOSE_IF_ALL_GRANTED, true);
			activity.startActivity(intent);
		} catch (Exception e) {
			MyLogger.Log(e, "Failed to start the permission granting screen.");
		}
	}

	/** Closes the screen and runs the runnable half a second later, i.e. after the screen is gone. */
	static void executeAndClose(Activity activity, Runnable runnable) {
		if (runnable != null)
			new Handler().postDelayed(runnable, 500);
		activity.finish();
	}
}
