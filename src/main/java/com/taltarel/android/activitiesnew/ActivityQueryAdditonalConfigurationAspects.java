/*
 * Supplies the CardDAV-specific pieces that a generic guided vendor-details screen needs. It turns
 * the entered email, password and chosen vendor app into a CardDAVUserQueriedDetails. It names the
 * Google OAuth and guided CardDAV configuration screens to move on to. It also converts those
 * details into GuidedWebContactData when the OAuth path is taken.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails;
import com.taltarel.android.activitiesnew.support.CardDAVUserQueriedDetails;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.talbenia.carddav.CardDAVProvider;

public class ActivityQueryAdditonalConfigurationAspects extends BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails< CardDAVUserQueriedDetails, CardDAVProvider, CardDAVProviderApp >
{
    @Override
    protected CardDAVUserQueriedDetails generateQueryDetails(String userEmail, String password, CardDAVProviderApp selectedVendor)
    {
        return new CardDAVUserQueriedDetails(userEmail, password, selectedVendor);
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected Class< ActivityGoogleOAuthMode> getClassForActivityGoogleOAuth()
    {
        return ActivityGoogleOAuthMode.class;
    }

    @Override
    protected Class getClassForActivityGuidedConfig()
    {
        return ActivityGuidedCardDAVConfiguration.class;
    }

    @Override
    protected GuidedWebContactData toGDCForOAuth(CardDAVUserQueriedDetails userQuery)
    {
        return userQuery.toGuidedConfigData();
    }

    /**
     * A constant true, so the base flow is always told to send OAuth straight on to authentication
     * for CardDAV vendors.
     */
    @Override
    protected boolean forwardOAuthDirectlyToAuthentication()
    {
        return true;
    }
}
