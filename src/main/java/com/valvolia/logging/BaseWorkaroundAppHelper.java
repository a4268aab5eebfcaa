/*
 * Checks installation by asking the package manager for the package's info. Found means Installed,
 * NameNotFoundException means NotInstalled, and any other failure is logged and reported as
 * Unknown.
 */
package com.valvolia.logging;

import android.content.Context;
import android.content.pm.PackageManager;

import com.messageLog.MyLogger;

/** Tells whether the separate workaround app is installed. */
public abstract class BaseWorkaroundAppHelper {
	protected abstract String getNameOfWorkaroundAppPackage();

	protected abstract Context getApplicationContext();

	public EWorkaroundAppState isWorkaroundInstalled() {
		try {
			// Only whether this call throws matters; the returned package info is discarded.
			getApplicationContext().getPackageManager().getPackageInfo(getNameOfWorkaroundAppPackage(), 0);
			return EWorkaroundAppState.Installed;
		} catch (PackageManager.NameNotFoundException e) {
			return EWorkaroundAppState.NotInstalled;
		} catch (Exception e) {
			MyLogger.Log(e, "Error checking workaround app installation");
			return EWorkaroundAppState.Unknown;
		}
	}
}
