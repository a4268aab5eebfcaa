/*
 * Enumerates the placeholder tokens a known vendor's URL template can contain, with the text of
 * each.
 */
package com.valvolia.activities.support;

/**
 * Placeholders in known-vendor URL templates that the user has to fill in. Templates concatenate the
 * constants directly, so toString() yields the placeholder text. No placeholder contains another.
 */
public enum EAdditionalConfigParts {
	DomainOrIP("[domain-or-ip]"),
	DomainOrIPAndPort("[domain-or-ip:port]"),
	UserAccount("[username]"),
	SystemName("[system-name]");

	private final String urlPart;

	EAdditionalConfigParts(String urlPart) {
		this.urlPart = urlPart;
	}

	public String getUrlPart() {
		return urlPart;
	}

	@Override
	public String toString() {
		return urlPart;
	}
}
