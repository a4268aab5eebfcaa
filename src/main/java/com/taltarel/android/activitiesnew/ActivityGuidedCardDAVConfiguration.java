/*
 * Binds a generic guided DAV setup screen to this app's contact types: GuidedWebContactData,
 * CardDAVProvider and CardDAVProviderApp. The base class gets the entered server details packed
 * into a GuidedWebContactData by getAppInteralGuidedDataRepresentation. It gets a
 * TestDAVServerConnection from getServerConnectionTestAsync to check them. That inner tester runs
 * an address book search test against the server and returns the outcome as a GeneralTestResult.
 */
package com.taltarel.android.activitiesnew;

import android.content.Context;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedDAVComplexConfigConfiguration;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.talbenia.carddav.CardDAVProvider;
import com.talbenia.connectiontesting.GeneralTestResult;

public class ActivityGuidedCardDAVConfiguration extends BaseActivityGuidedDAVComplexConfigConfiguration<GuidedWebContactData, CardDAVProvider, CardDAVProviderApp> {


    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected void initAppSpecificAspects() {

    }

    @Override
    protected TestDAVServerConnection getServerConnectionTestAsync() {
        // A new tester is created on each call with this activity as its Context. Because it is a
        // non-static inner class it also carries this activity instance.
        return new TestDAVServerConnection(this);
    }

    @Override
    protected GuidedWebContactData getAppInteralGuidedDataRepresentation(String url, String username, String passwordOrAuthCode, String clientCertificateAlias, CardDAVProviderApp carddavProvider) {
        // Arguments pass through unchanged and in order. The password slot may hold an auth code,
        // which the tester later reads back through getPasswordOrRefreshToken.
        return new GuidedWebContactData(url, username, passwordOrAuthCode, clientCertificateAlias, carddavProvider);
    }

    @Override
    protected Class<CardDAVProviderApp> getProviderEnumClass() {
        // Handing over the Class object lets the generic base reach the concrete provider type at
        // runtime, which its erased type parameter cannot supply.
        return CardDAVProviderApp.class;
    }


    private class TestDAVServerConnection extends BaseActivityGuidedDAVComplexConfigConfiguration<GuidedWebContactData, CardDAVProvider, CardDAVProviderApp>.BaseTestDAVServerConnection {

        public TestDAVServerConnection(Context context) {
            // TestingConfiguration is the application state handed to the base tester for this
            // connection check.
            super(context, ApplicationState.TestingConfiguration);
        }

        @Override
        protected Class<ActivityGoogleOAuthMode> getClassForActivityGoogleOAuth(){
            return ActivityGoogleOAuthMode.class;
        }

        @Override
        protected Class<ActivityGuidedCardDAVAddressbookList> getSourceLostActivityClass() {
            return ActivityGuidedCardDAVAddressbookList.class;
        }

        @Override
        protected GeneralTestResult testServerConfiguration(GuidedWebContactData serverInformations) {
            // Every check from this screen uses the TestAdressbookSearch mode. All connection
            // fields come from the GuidedWebContactData built by
            // getAppInteralGuidedDataRepresentation.
            CardDavInformationRetrieval.CardDAVTestModus testModus = CardDavInformationRetrieval.CardDAVTestModus.TestAdressbookSearch;
            return CardDavInformationRetrieval.TestCardDAVConnection(serverInformations.getUrl(), serverInformations.getUsername(), serverInformations.getPasswordOrRefreshToken(), serverInformations.getClientCertificateAlias(), serverInformations.getProvider(), testModus);
        }

    }
}
