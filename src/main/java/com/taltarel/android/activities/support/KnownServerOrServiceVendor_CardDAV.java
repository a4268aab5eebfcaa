/*
 * CardDAV form of AKnownServerOrServiceVendor that binds its generic types to CardDAVProvider and
 * CardDAVProviderApp. It takes the application context from global AppState and turns the vendor's
 * base URL, server type and hint text into CardDAVUserQueriedDetails. Both constructors pass
 * straight to the base class, one with an added vendor identification number.
 */
package com.taltarel.android.activities.support;

import android.content.Context;

import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.taltarel.android.activitiesnew.support.CardDAVUserQueriedDetails;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.network.CardDAVProviderApp;
import com.talbenia.carddav.CardDAVProvider;

public class KnownServerOrServiceVendor_CardDAV extends AKnownServerOrServiceVendor<CardDAVProvider,CardDAVProviderApp>
{
	public KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp appspecificInfo,String baseUrl,String hintText)
	{
		super(appspecificInfo, baseUrl, hintText);
	}

	public KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp appspecificInfo,String baseUrl,String hintText, int vendorIdentification)
	{
		super(appspecificInfo, baseUrl, hintText, vendorIdentification);
	}
	@Override
	protected Context getApplicationContext()
	{
		// Resolved on each call from the running app state, so AppState must already hold a
		// running state.
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
	@Override
	public CardDAVUserQueriedDetails toQueryDetails()
	{
		// Builds a new details object on each call from the base class getters.
		return new CardDAVUserQueriedDetails(getBaseUrl(), getServerType(), getHintText());
	}
}
