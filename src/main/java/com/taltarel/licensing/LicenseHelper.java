/*
 * Supplies the running application's context to the shared BaseLicenseHelper logic. The single
 * CHECK instance serves the licensing classes as their source of device ids.
 */
package com.taltarel.licensing;

import android.content.Context;

import com.valvolia.license.BaseLicenseHelper;
import com.taltarel.android.appstate.AppState;

public class LicenseHelper extends BaseLicenseHelper {
	public static LicenseHelper CHECK = new LicenseHelper();
	
	@Override
	protected Context getContext(){
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

	
}
