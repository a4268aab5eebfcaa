package com.taltarel.licensing;

import com.messageLog.MyLogger;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.license.BaseManualLicense;
import com.valvolia.license.OnlineLicenseStatus;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;

import java.util.Date;

/**
 * Enterprise licence kept on the licence mirrors: the licence file lists the devices allowed to use
 * it. A granted licence is remembered so it can be queried again later.
 */
public class OnlineEnterpriseLicense extends BaseManualLicense
{
	@Override
	public String getLicenseFolder()
	{
		return new ManualLicense().getLicenseFolder();
	}

	@Override
	protected BaseLicenseHelper getLicenseHelper()
	{
		return LicenseHelper.CHECK;
	}

	public boolean isOnlineEnterpriseLicense(String licenseName)
	{
		return isLicenseAvailableOnTheServer(licenseName) == OnlineLicenseStatus.Available;
	}

	public boolean RequestOnlineLicenseFromServer(String licenseName)
	{
		boolean licensed = false;
		try
		{
			licensed = DownloadAndCheckLicenseFileFromMyServer(licenseName);
			if (licensed)
				AppState.getInstance().getSettings().setEnterpriseOnlineLicenseQueryLicense(licenseName);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error requesting online enterprise license.");
		}
		return licensed;
	}

	/** Records that the licence was confirmed for this device now. */
	public boolean RefreshLicenseUsageOnServer(String licenseName, String androidId)
	{
		if (StringUtilsNew.IsNullOrEmpty(licenseName) || StringUtilsNew.IsNullOrEmpty(androidId))
			return false;
		AppState.getInstance().getSettings().updateLastLicenseRefreshDate(new Date());
		return true;
	}

	/** Asks the server again for a previously granted online licence; false if there is none. */
	public boolean ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary()
	{
		String stored = AppState.getInstance().getSettings().getEnterpriseOnlineLicenseQueryLicense();
		return !StringUtilsNew.IsNullOrEmpty(stored) && RequestOnlineLicenseFromServer(stored);
	}
}
