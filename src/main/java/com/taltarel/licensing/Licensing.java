/*
 * Decides whether the app is licensed by choosing between the manual license path and the Google
 * Play check. A successful result is cached in static fields for a time set in the settings.
 * generateLicenseStatusText runs the checks afresh, bypassing that cache, to fill a localized
 * summary string.
 */
package com.taltarel.licensing;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.license.ILicenseCheck;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

import java.util.Date;

public class Licensing implements ILicenseCheck {

	/**
	 * Static because getInstance returns a new object on every call, so the cache must outlive
	 * instances.
	 */
	private static Date lastLicenseCheck = null;
	private static boolean hasLastLicenseCheckBeOk = false;
	
	public static ILicenseCheck getInstance(){
		return new Licensing();
	}

	@Override
	public boolean CheckIsAppLicensed(boolean TestVersionsAreLicensed) {
		boolean result = false;
		try {
			if(lastLicenseCheck == null){
				lastLicenseCheck = new Date();
			}
			long LicenceCacheExpireMillisec = AppState.getInstance().getSettings().getLicenceCacheExpireMillisec();
			// This is a cache hit only when the last check succeeded and started within the expiry
			// window. For example, with a 3,600,000 ms expiry, a success from 10 minutes ago is
			// reused after a one-second sleep. A failure is never reused, so every call retries.
			if(hasLastLicenseCheckBeOk && lastLicenseCheck.getTime() >= (new Date().getTime() - LicenceCacheExpireMillisec)){
				Thread.sleep(1 * 1000);
			} else {
				// Stamped before the check runs, so the expiry window counts from the start of the
				// check.
				lastLicenseCheck = new Date();
				// TestVersionsAreLicensed forces the manual path even when no manual key is set.
				if(hasManualAppLicense() || TestVersionsAreLicensed){
					MyLogger.Log(MessageType.Debug, "Using manual license check!");
					ManualLicense ml = new ManualLicense();
					hasLastLicenseCheckBeOk = ml.CheckLicense();
				} else {
					MyLogger.Log(MessageType.Debug, "Using Google license check!");
					GoogleLicensing g = new GoogleLicensing();
					result = g.CheckLicense();
					hasLastLicenseCheckBeOk = result;
				}			
			}
			result = hasLastLicenseCheckBeOk;
			
		} catch(Exception e){
			// On an exception the method returns whatever result held at that point, which is
			// false unless the Google branch had already set it.
			MyLogger.Log(e, "Error during license check!");
		}
		return result;
	}

	public String generateLicenseStatusText() {
		String licenseOverview = DisplayHelper.HELPER.GetStringForId(R.string.DialogLicenseOverview);
		boolean testVersion = false;
		boolean manualLicenseDefined = false;
		boolean manualLicense = false;
		boolean googleMarketLicense = false;
		try {
			GoogleLicensing g = new GoogleLicensing();
			TestVersionLicensing t = TestVersionLicensing.getInstance();
			ManualLicense m = new ManualLicense();
			// The trial counts as active while the test time is not over.
			testVersion = !t.CheckIsTestTimeOver();
			manualLicenseDefined = m.isManualLicenseDefined();
			if(manualLicenseDefined){
				manualLicense = m.CheckLicense();
			}
			// The Google check, which can block for up to a minute, runs only when no manual
			// license was valid.
			if(!manualLicense){
				googleMarketLicense = g.CheckLicense();
			}
			MyLogger.Info("Trial:" + testVersion + " Manual license:" + manualLicense + " Google:" + googleMarketLicense);
		} catch (Exception e){
			MyLogger.Log(e, "Error generating license status text.");
		}
		// The four flags fill the format's placeholders in this order: trial, manual key defined,
		// manual key valid, Google.
		return String.format(licenseOverview
				, DisplayHelper.HELPER.booleanToText(testVersion)
				, DisplayHelper.HELPER.booleanToText(manualLicenseDefined)
				, DisplayHelper.HELPER.booleanToText(manualLicense)
				, DisplayHelper.HELPER.booleanToText(googleMarketLicense)
			);
	}
	
	@Override
	public boolean hasManualAppLicense(){
		boolean isMArketLicense = !StringUtilsNew.IsNullOrEmpty(AppState.getInstance().getSettings().getManualAppLicense());
		return isMArketLicense;
	}
}
