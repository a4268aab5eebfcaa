/*
 * Classifies the app's installer package as Google, Amazon or unknown, reading it with the API
 * that each Android level offers.
 */
package com.valvolia.appsource;

import android.content.Context;
import android.os.Build;

import com.messageLog.MyLogger;

/** Store the app was installed from, by the installer package the system reports. */
public abstract class BaseAppInstalledFrom {
	protected abstract Context getContext();

	@SuppressWarnings("deprecation")
	public InstallSource appWasInstalledFrom() {
		try {
			Context context = getContext();
			String installer;
			// From API 30 on, getInstallSourceInfo is used in place of the deprecated
			// getInstallerPackageName.
			if (Build.VERSION.SDK_INT >= 30)
				installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
			else
				installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			// A null installer, like any failure below, gives Undefined.
			if (installer == null)
				return InstallSource.Undefined;
			if (installer.equals("com.android.vending") || installer.equals("com.google.android.feedback"))
				return InstallSource.Google;
			// Any installer package starting with com.amazon. counts as Amazon.
			if (installer.startsWith("com.amazon."))
				return InstallSource.Amazon;
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading the installer package");
		}
		return InstallSource.Undefined;
	}
}
