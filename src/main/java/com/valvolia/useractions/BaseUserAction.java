/*
 * Provides shared wake-lock handling and a start-up license check for user actions, with
 * subclasses supplying the context, license checkers, URLs and dialog display. AcquireWakeLock and
 * ReleaseWakeLock share a counter, so nested callers hold one partial wake lock that is created on
 * the first acquire and released on the last release; each acquire must be paired with a release.
 * QueryIfAppCanBeUsedBasedOnTheCurrentLicensing fires start and finish state events around the
 * check. It picks between test-period and normal licensing, shows a warning or purchase dialog
 * when the app is unlicensed, and returns the result.
 */
package com.valvolia.useractions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.ILicenseCheck;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public abstract class BaseUserAction {
	/**
	 * The one lock shared by all nested acquisitions; null while none is held.
	 */
	private PowerManager.WakeLock activeWackeLock;
	/**
	 * Number of outstanding acquisitions that passed the sleep-mode gate.
	 */
	private int wakeLockCounter = 0;

	protected abstract Context getApplicationContext();

	protected abstract boolean allowDisableSleepMode();

	protected abstract ILicenseCheck getLicenseCheck();

	protected abstract void logAppSettings();

	protected abstract AppEvents getAppEvents();

	protected abstract BaseTestVersionLicensing getTestVersionLicensing();

	protected abstract String getWebsiteUrl();

	protected abstract String getMarkedPlaceUrlFullVersion();

	protected abstract BaseAppInstalledFrom getAppInstalledFrom();

	protected abstract void ClearAllProcessDialogsIfNecessary();

	protected abstract void displayOkDialog(int messageResourceId);

	protected abstract void displayYesNoDialog(int messageResourceId,
			Runnable positiveAction);

	protected void AcquireWakeLock(String id) {
		// When sleep mode may not be disabled, neither the lock nor the counter changes, but
		// ReleaseWakeLock still decrements and relies on its clamp.
		if (allowDisableSleepMode()) {
			// Only the first acquisition creates the lock; two calls leave the counter at 2 with
			// one lock held.
			if (wakeLockCounter == 0 && activeWackeLock == null) {
				PowerManager pm = (PowerManager) getApplicationContext()
						.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wl = pm.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, id);
				wl.acquire();
				this.activeWackeLock = wl;
			}

			wakeLockCounter++;
		}
	}

	private void DisplayNormalLicensingWarningIfNecessary(boolean isAppLicensed) {
		if (!isAppLicensed)
			displayOkDialog(R.string.LicenseProblemMessage);
	}

	/**
	 * This check for the normal and test app case the right license.
	 * 
	 * @return Can this app be used.
	 */
	protected boolean QueryIfAppCanBeUsedBasedOnTheCurrentLicensing() {
		// If anything throws before a result is assigned, this false is returned, so a failed
		// check counts as unlicensed.
		boolean isAppLicenced = false;

		try {
			getAppEvents()
					.fireApplicationState(
							new ApplicationStateEvent(
									EGlobalApplicationState.CheckingLicense,
									ApplicationStateType.Start,
									"Checking license information."));

			BaseTestVersionLicensing testVersion = getTestVersionLicensing();
			// A test release is licensed while its test time lasts; after that only a manual
			// license can make it usable.
			if (testVersion.CheckIsThisTestRelease()) {
				// We have a test version.
				isAppLicenced = !testVersion.CheckIsTestTimeOver();

				// Check if test time is over
				if (!isAppLicenced) {
					MyLogger.Debug("Test periode is over, fallback to manual app license.");

					// Fallback to a manual app license check.
					if (getLicenseCheck().hasManualAppLicense()) {
						isAppLicenced = getLicenseCheck().CheckIsAppLicensed(true);

						DisplayNormalLicensingWarningIfNecessary(isAppLicenced);
					} else {
						// the user has not appkey license, show the please buy dialog.
						MyLogger.Debug("There is no manual app license!");

						int warningResourceText = 0;
						// Final so the anonymous Runnable below can capture it.
						final String urlForDialog;
						// BlackBerry devices and Amazon installs get the website URL; every other
						// install gets the marketplace full-version URL.
						if (DeviceManufacturer
								.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry) {
							warningResourceText = R.string.TestReleaseTestPeriodIsOverDialogTextBLACKBERRY;
							urlForDialog = getWebsiteUrl();
						} else if (getAppInstalledFrom()
								.appWasInstalledFrom() == InstallSource.Amazon) {
							warningResourceText = R.string.TestReleaseTestPeriodIsOverDialogTextAmazon;
							urlForDialog = getWebsiteUrl();
						} else {
							warningResourceText = R.string.TestReleaseTestPeriodIsOverDialogText;
							urlForDialog = getMarkedPlaceUrlFullVersion();
						}

						// The result stays false here; the runnable opens the URL only as the
						// dialog's positive action.
						displayYesNoDialog(warningResourceText,
								new Runnable() {
									@Override
									public void run() {
										Intent i = new Intent(Intent.ACTION_VIEW);
										// Needed because startActivity is called on the
										// application context rather than an activity.
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										i.setData(Uri.parse(urlForDialog));

										getApplicationContext().startActivity(i);
									}
								});
					}
				}
			} else {
				isAppLicenced = getLicenseCheck().CheckIsAppLicensed(false);

				MyLogger.Log(MessageType.Info, "Licensecheck result:" + isAppLicenced);

				DisplayNormalLicensingWarningIfNecessary(isAppLicenced);
			}

		} catch (Exception ex) {
			MyLogger.Log(ex, "Error during licence query check");
		} finally {
			// Fired in finally so listeners always see Finish, even after an exception.
			getAppEvents()
					.fireApplicationState(
							new ApplicationStateEvent(
									EGlobalApplicationState.CheckingLicense,
									ApplicationStateType.Finish,
									"Finished checking license information."));
		}

		MyLogger.Debug("License status:" + isAppLicenced);

		return isAppLicenced;
	}

	protected void ReleaseWakeLock() {
		// Releases only when this is the last outstanding acquisition, that is, when the counter
		// is 1.
		if (activeWackeLock != null && wakeLockCounter == 1) {
			// Releasing a wake lock that is not held throws, so the check guards against that.
			if (activeWackeLock.isHeld()) {
				activeWackeLock.release();
			}

			activeWackeLock = null;
		}

		wakeLockCounter--;

		// Sanity check, this must not happen.
		if (wakeLockCounter < 0) {
			wakeLockCounter = 0;
			MyLogger.Debug("Removed wakelock too often.");
		}
	}

}
