/*
 * Validates a license key typed into the settings. After trimming, keys longer than 40 characters
 * go through the enterprise checks. Shorter keys are looked up as license files on the server
 * through the base class. A success refreshes the usage record on the server, and a failure falls
 * back to re-querying an online enterprise license for this device. The key is read from settings
 * on each call, so nothing is cached here.
 */
package com.taltarel.licensing;

import com.messageLog.MyLogger;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.license.BaseManualLicense;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;

public class ManualLicense extends BaseManualLicense {
	/**
	 * Default license folder, used when no enterprise ID is set.
	 */
	private final String baseUrlExtensionLicense = "conSync1hf2u6sdh/";

	
	public ManualLicense() {
		
	}
	
	@Override
	public String getLicenseFolder(){
		return getUrlExtension();
	}
	
	@Override
	protected BaseLicenseHelper getLicenseHelper(){
		return LicenseHelper.CHECK;
	}
	
	private String getUrlExtension(){
		String result = baseUrlExtensionLicense;
		String enterpriseID = AppState.getInstance().getSettings().getEnterpriseID();
		if(!StringUtilsNew.IsNullOrEmpty(enterpriseID)){
			// An enterprise ID replaces the default folder instead of being combined with it; ID
			// 42 gives 42/.
			result = enterpriseID + "/";
		}
		return result;
	}
	
	public boolean isManualLicenseDefined(){
		return !StringUtilsNew.IsNullOrEmpty(AppState.getInstance().getSettings().getManualAppLicense());
	}

	public boolean CheckLicense() {
		boolean licensed = false;
		String imeiOfUser = LicenseHelper.CHECK.GetIdForManualLicensing();
		String androidIDOfUser = LicenseHelper.CHECK.getIdForOnlineEnterpriseLicense();
		String licenseName = AppState.getInstance().getSettings().getManualAppLicense();
		if (StringUtilsNew.IsNullOrEmpty(licenseName)) {

			MyLogger.Debug("Manual app license was null or empty:" + licenseName);
		} else {
			licenseName = licenseName.trim();
			// The length is measured after trim, so surrounding spaces don't count. A key of
			// exactly 40 characters still goes to the file check.
			if(licenseName.length() > 40){ // long license keys are treated as enterprise licenses
				licensed = CheckEnterpriseLicense(licenseName, imeiOfUser, androidIDOfUser);
			} else {
				licensed = DownloadAndCheckLicenseFileFromMyServer(licenseName);
			}
			if(licensed){
				OnlineEnterpriseLicense enterpriseLicensing = new OnlineEnterpriseLicense();
				// Usage is reported under the Android ID, not the id used for manual licensing.
				enterpriseLicensing.RefreshLicenseUsageOnServer(licenseName, androidIDOfUser);
			} else {
				// The re-query's answer replaces the failed result, so a device already registered
				// online can still count as licensed.
				licensed = new OnlineEnterpriseLicense().ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary();
			}
		}
		return licensed;
	}

	private boolean CheckEnterpriseLicense(String licenseName, String imeiOfUser, String androidIDOfUser) {
		boolean licensed = false;
		try {
			OnlineEnterpriseLicense onlineLicense = new OnlineEnterpriseLicense();
			OfflineEnterpriseLicense offlineLicense = new OfflineEnterpriseLicense();
			// The order matters. An online enterprise key is asked of the server first. A key
			// recognized as an enterprise offline license is accepted without a device check.
			// Anything else must verify against this device's id.
			if(onlineLicense.isOnlineEnterpriseLicense(licenseName)){
				licensed = onlineLicense.RequestOnlineLicenseFromServer(licenseName);
			} else if(offlineLicense.IsEnterpriseOfflineLicense(licenseName)){
				licensed = true;
			} else {
				licensed = offlineLicense.CheckOfflineLicense(licenseName, imeiOfUser);				
			}
		} catch (Exception e) {
			// Any exception leaves the key unlicensed.
			MyLogger.Log(e, "Error checking manual provided offline license!");
		}
		return licensed;
	}

	public boolean UsesEnterpriseOfflineLicense() {
		boolean result = false;
		try {
			String licenseName = AppState.getInstance().getSettings().getManualAppLicense();
			OfflineEnterpriseLicense manual = new OfflineEnterpriseLicense();
			// The key is read fresh from settings. A null key simply yields false, because
			// IsEnterpriseOfflineLicense rejects null.
			result = manual.IsEnterpriseOfflineLicense(licenseName);
		} catch(Exception e){
			MyLogger.Log(e, "Error checking if license is a enterprise license!");
		}
		return result;
	}

	public boolean IsWebContactAllowedEnterpriseLicense(DBAppWebContactEntry webContact) {
		boolean isAllowed = false;
		try {
			String licenseName = AppState.getInstance().getSettings().getManualAppLicense();
			OfflineEnterpriseLicense manual = new OfflineEnterpriseLicense();
			isAllowed = manual.IsWebContactValidForEnterprise(licenseName, webContact);
		} catch (Exception e) {
			MyLogger.Log(e, "Error checking if webcontact is valid for enterprise license!");
		}
		return isAllowed;
	}

	
}
