/*
 * Gives the base certificate fingerprint checker its app-specific inputs. Whether checking is on
 * comes from the current settings, the context comes from the running application state, and
 * notifications go to the Android notification helper. HELPER is the instance that Networking
 * returns from getCertFinterprintHelper.
 */
package com.taltarel.android.network;

import android.content.Context;

import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.notifications.ENotficatonTypes;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.appstate.AppState;

public class CertificateFingerprintHelper extends BaseCertificateFingerprintHelper
{
	public static final CertificateFingerprintHelper HELPER = new CertificateFingerprintHelper();
	
	@Override
	protected boolean shouldCheckCertFingerprints() 
	{
		return AppState.getInstance().getSettings().CheckCertificateFingerprint();
	}

	@Override
	protected Context getAppContext() 
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

	@Override
	protected void displayNotification(String displayTitle, String message,
			ENotficatonTypes type) 
	{
		AndroidNotificationHelper.DisplayNotification(displayTitle, message, type);
	}

}
