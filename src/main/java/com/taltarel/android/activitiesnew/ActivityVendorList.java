/*
 * Lists the known CardDAV server and service vendors for the user to choose from. It names two
 * follow-up screens: the guided CardDAV configuration and the screen that asks for more vendor
 * details. It also builds CardDAVUserQueriedDetails from a web server, a vendor and a details
 * string.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityVendorList;
import com.taltarel.android.activities.support.CardDAVConfigSupport;
import com.taltarel.android.activities.support.KnownServerOrServiceVendor_CardDAV;
import com.taltarel.android.activitiesnew.support.CardDAVUserQueriedDetails;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.network.CardDAVProviderApp;
import com.talbenia.carddav.CardDAVProvider;

import java.util.List;

public class ActivityVendorList extends BaseActivityVendorList<CardDAVProvider, CardDAVProviderApp, KnownServerOrServiceVendor_CardDAV >
{

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected Class<ActivityGuidedCardDAVConfiguration> getGuidedConfigActivityClass()
    {
        return ActivityGuidedCardDAVConfiguration.class;
    }

    @Override
    protected List<KnownServerOrServiceVendor_CardDAV> getSortedKnownServices()
    {
       // Nothing is sorted here; the list comes back in the order CardDAVConfigSupport gives it,
       // from a new support object on every call.
       return new CardDAVConfigSupport().GetKnownCalDAVServers();
    }

    @Override
    protected Class<ActivityQueryAdditonalConfigurationAspects> queryAdditonalVendorDetailsActivityClass()
    {
        return ActivityQueryAdditonalConfigurationAspects.class;
    }

    /**
     * Uses the web-server constructor of CardDAVUserQueriedDetails, not the email and password one
     * used by ActivityQueryAdditonalConfigurationAspects.
     */
    @Override
    protected CardDAVUserQueriedDetails to(String webServer, CardDAVProviderApp vendor, String queryDetails)
    {
        return new CardDAVUserQueriedDetails(webServer, vendor, queryDetails );
    }    
}
