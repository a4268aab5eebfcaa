/*
 * Answers the base trial-to-pro helper from this app's state: whether any web contact exists, the
 * stored app version code, the shared application context, the test licensing singleton and the
 * trial package name. The context comes from AppState's running state, set by the boot receiver
 * and by ServiceAutoSync.updateAppState.
 */
package com.taltarel.android.autotrialtopro;

import android.content.Context;

import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.license.BaseTestVersionLicensing;
import com.taltarel.android.appstate.AppState;
import com.taltarel.helper.WebContactHelper;
import com.taltarel.licensing.TestVersionLicensing;

public class TrialToProHelper extends BaseTrialToProHelper {
    @Override
    protected boolean areAnyComplexConfigurationsAvailable() {
        return WebContactHelper.HasAnyWebContact();
    }

    @Override
    protected Context getApplicationContext() {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    @Override
    public String getAppVersionCodeFromSettings() {
        return AppState.getInstance().getSettings().GetAppVersionCode();
    }

    @Override
    public BaseTestVersionLicensing getTestVersionLicensing() {
        return TestVersionLicensing.getInstance();
    }

    @Override
    protected String getTrial_Package_Name() {
        return "com.taltarel.android.free";
    }
}
