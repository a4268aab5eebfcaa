/*
 * Immutable holder for URL, user name, password or refresh token, client certificate alias and
 * provider. Changing any value means building a new instance, as the copy constructor does for a
 * new URL.
 */
package com.valvolia.activities.support;

import java.io.Serializable;

/**
 * Server data collected by the guided DAV configuration and handed between its screens as an intent
 * extra (Serializable, not Parcelable). Slot four of the long constructor is the client certificate alias.
 */
public abstract class AGuidedConfigData<K extends IKnownProvider<?>> implements Serializable {
	private static final long serialVersionUID = -4418620717014735164L;
	private final String url;
	private final String username;
	private final String passwordOrRefreshToken;
	private final String clientCertificateAlias;
	private final K provider;

	/**
	 * Copies every field of other except the URL, including a null provider, so the default
	 * provider still applies later.
	 */
	public AGuidedConfigData(AGuidedConfigData<K> other, String newServerUrl) {
		this(newServerUrl, other.username, other.passwordOrRefreshToken, other.clientCertificateAlias, other.provider);
	}

	/**
	 * Leaves password or token and the certificate alias null.
	 */
	public AGuidedConfigData(String url, String username, K provider) {
		this(url, username, null, null, provider);
	}

	public AGuidedConfigData(String url, String username, String passwordOrRefreshToken, String clientCertificateAlias, K provider) {
		this.url = url;
		this.username = username;
		this.passwordOrRefreshToken = passwordOrRefreshToken;
		this.clientCertificateAlias = clientCertificateAlias;
		this.provider = provider;
	}

	/** Used whenever no provider was given. */
	protected abstract K getDefaultProvider();

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPasswordOrRefreshToken() {
		return passwordOrRefreshToken;
	}

	public String getClientCertificateAlias() {
		return clientCertificateAlias;
	}

	/**
	 * A null provider is never returned as such; the subclass default takes its place on each
	 * call.
	 */
	public K getProvider() {
		return provider != null ? provider : getDefaultProvider();
	}
}
