/*
 * Carries the guided setup data for a web contact, typed to CardDAV provider values: server URL,
 * user name, and optionally a password and a certificate fingerprint. Every constructor simply
 * delegates to AGuidedConfigData, and getDefaultProvider supplies the generic CardDAV provider.
 * The class is Serializable so the data can be stored or passed as a whole.
 */
package com.taltarel.android.network.guidedconfiguration;

import com.valvolia.activities.support.AGuidedConfigData;
import com.taltarel.android.network.CardDAVProviderApp;

import java.io.Serializable;

public class GuidedWebContactData extends AGuidedConfigData<CardDAVProviderApp> implements Serializable
{
	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5516141964553751666L;
	
	/**
	 * Builds a copy of another instance with the server URL replaced, as the super call receives
	 * both.
	 */
	public GuidedWebContactData(final GuidedWebContactData other, final String newServerUrl)
	{
		super(other, newServerUrl);
	}
	
	public GuidedWebContactData(final String serverUrl, final String userName, final CardDAVProviderApp detection)
	{
		super(serverUrl, userName, detection);
	}
	
	public GuidedWebContactData(final String serverUrl, final String userName, final String password, final String certificateFingerprint, final CardDAVProviderApp provider)
	{
		super(serverUrl, userName, password, certificateFingerprint, provider);
	}
	
	@Override
	protected CardDAVProviderApp getDefaultProvider()
	{
		return CardDAVProviderApp.GenericCardDAV;
	}
}
