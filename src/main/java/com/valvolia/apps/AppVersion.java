/*
 * Reads app version codes from the package manager, returning 0 instead of failing.
 */
package com.valvolia.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.messageLog.MyLogger;

public class AppVersion {
	/** Version code of this app, 0 if unknown. */
	public static int getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	/** Version code of an installed package, 0 if it is not installed. */
	@SuppressWarnings("deprecation")
	public static Integer getVersionCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// From API 28 on, the long version code is cast to int, which keeps only its lower 32
			// bits.
			return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
		} catch (Exception e) {
			MyLogger.Debug("No version code for package " + packageName);
			// Also reached when the package is not installed.
			return 0;
		}
	}
}
