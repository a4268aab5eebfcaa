/*
 * Holds the URL, username and CardDAV provider that a user entered for a guided address-book
 * setup. It converts them into GuidedWebContactData, either with or without the password parts.
 */
package com.taltarel.android.activitiesnew.support;

import com.base.Optional;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.talbenia.carddav.CardDAVProvider;

public class CardDAVUserQueriedDetails
		extends AUserQueriedDetails<CardDAVProvider, CardDAVProviderApp> {
	private static final long serialVersionUID = -1571987061665820135L;

	/**
	 * The two constructors take the same three values in a different parameter order and forward
	 * them unchanged to the matching base constructor.
	 */
	public CardDAVUserQueriedDetails(String url, CardDAVProviderApp provider, String username) {
		super(url, provider, username);
	}

	public CardDAVUserQueriedDetails(String url, String username, CardDAVProviderApp provider) {
		super(url, username, provider);
	}

	/**
	 * Default provider handed to the base class: the generic CardDAV entry.
	 */
	@Override
	protected CardDAVProviderApp getDefaultProviderInterface() {
		return CardDAVProviderApp.GenericCardDAV;
	}

    public GuidedWebContactData toGuidedConfigData() {
        GuidedWebContactData toReturn =
                new GuidedWebContactData(this.getUrl(), this.getUsername(), this.getProvider());
        return toReturn;
    }

    /**
     * An absent password becomes an empty string. passwordPartOne is passed through as given, in
     * the argument slot before it.
     */
    public GuidedWebContactData toGuidedConfigData(Optional<String> password, String passwordPartOne) {
        GuidedWebContactData toReturn =
                new GuidedWebContactData(this.getUrl(), this.getUsername(), passwordPartOne,
                        Optional.orElse(password, ""), this.getProvider());
        return toReturn;
    }
}
