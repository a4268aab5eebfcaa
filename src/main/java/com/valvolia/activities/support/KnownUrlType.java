/*
 * Pairs a URL-template placeholder with the label shown to the user when asking for its value.
 */
package com.valvolia.activities.support;

import java.io.Serializable;

/** One placeholder of a vendor URL template with its localized label. */
public class KnownUrlType implements Serializable {
	private static final long serialVersionUID = 1730553102734616244L;
	private final EAdditionalConfigParts part;
	private final String localizedName;

	public KnownUrlType(EAdditionalConfigParts part, String localizedName) {
		this.part = part;
		this.localizedName = localizedName;
	}

	public EAdditionalConfigParts getPart() {
		return part;
	}

	/** The placeholder text as it appears in the URL template. */
	public String getUrlPartIdentifier() {
		// For SystemName this is "[system-name]", the same text the template contains.
		return part.getUrlPart();
	}

	public String getUrlPartLocalizedName() {
		return localizedName;
	}
}
