/*
 * Maps vendor-specific vCard element names such as "X-JABBER" to the URI scheme their value uses,
 * and lets a parser recognize those names without regard to case. getAllElementTypes supplies the
 * list of accepted line starts, and tryMatchElementType resolves a parsed name back to a constant.
 */
package com.calnetro.vcardimpp;

import com.base.Optional;
import com.valretor.StringUtilsNew;

public enum ExperimentalIMPPTypes {

	X_AIM("X-AIM", "aim"), X_FACEBOOK("X-FACEBOOK", "xmpp"), X_GADU_GADU("X-GADUGADU", "tag"), X_GOOGLETALK("X-GOOGLE-TALK", "xmpp"),
	X_ICQ("X-ICQ", "aim"), X_JABBER("X-JABBER", "xmpp"), X_MSN("X-MSN", "msnim"), X_MYSPACE("X-MYSPACE", "tag"),
	X_QQ("X-QQ", "tag"), X_SKYPE("X-SKYPE", "skype"), X_TWITTER("X-TWITTER", "tag"), X_YAHOO("X-YAHOO", "ymsgr"),
	X_NETMEETING("X-NETMEETING", "openh323");

	public static String[] getAllElementTypes() {
		String[] allElementTypes = new String[ExperimentalIMPPTypes.values().length];
		int i = 0;
		for (ExperimentalIMPPTypes experimentalType : ExperimentalIMPPTypes.values()) {
			allElementTypes[i++] = experimentalType.getVCardElementType();
		}
		return allElementTypes;
	}

	/**
	 * Returns the first constant whose element name equals the input ignoring case, so "x-skype"
	 * gives X_SKYPE, and a name that matches no constant gives empty.
	 */
	public static Optional<ExperimentalIMPPTypes> tryMatchElementType(String toMatch) {
		Optional<ExperimentalIMPPTypes> matchedImpptype = Optional.empty();
		for (ExperimentalIMPPTypes impptype : ExperimentalIMPPTypes.values()) {
			if (StringUtilsNew.EqualsIgnoreCaseAndNull(toMatch, impptype.getVCardElementType())) {
				matchedImpptype = Optional.of(impptype);
				break;
			}
		}
		return matchedImpptype;
	}

	private final String vcardElementType;

	private final String valueUriScheme;

	ExperimentalIMPPTypes(String vCardElementType, String valueUriScheme) {
		vcardElementType = vCardElementType;
		this.valueUriScheme = valueUriScheme;
	}

	/**
	 * Drops the first two characters, the "X-" prefix every constant has, so X_GOOGLETALK gives
	 * "GOOGLE-TALK".
	 */
	public String getHumanReadablevCardElementType() {
		return getVCardElementType().substring(2);
	}

	public String getValueUriScheme() {
		return valueUriScheme;
	}

	public String getVCardElementType() {
		return vcardElementType;
	}

}
