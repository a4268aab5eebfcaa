/*
 * Immutable, serializable result of querying a vendor's details, with a provider fallback supplied
 * by the subclass.
 */
package com.valvolia.activities.support;

import java.io.Serializable;

/** Server URL, user name and provider entered or derived for a known vendor, handed to the guided DAV configuration. */
public abstract class AUserQueriedDetails<T, K extends IKnownProvider<T>> implements Serializable {
	private static final long serialVersionUID = 6622043640214985031L;
	private final String url;
	private final String username;
	private final K provider;

	public AUserQueriedDetails(String url, K provider, String username) {
		this.url = url;
		this.provider = provider;
		this.username = username;
	}

	/**
	 * Same as the other constructor with user name and provider in the opposite order; it only
	 * delegates.
	 */
	public AUserQueriedDetails(String url, String username, K provider) {
		this(url, provider, username);
	}

	protected abstract K getDefaultProviderInterface();

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Falls back to the subclass default whenever no provider was stored.
	 */
	public K getProvider() {
		return provider != null ? provider : getDefaultProviderInterface();
	}
}
