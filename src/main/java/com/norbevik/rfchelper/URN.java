package com.norbevik.rfchelper;

/**
 * Holds the parts of a URN. The found flags, not null checks, decide which parts are written.
 */
public class URN {

	private boolean foundNDI;
	private boolean foundNSS;
	private boolean foundUrn;
	private String namespaceIdentifier;
	private String namespaceSpecificString;

	/**
	 * @return foundUrn
	 */
	public boolean foundUrn() {
		return foundUrn;
	}

	/**
	 * @param foundUrn
	 *            the foundUrn to set
	 */
	public void setFoundUrn(final boolean foundUrn) {
		this.foundUrn = foundUrn;
	}

	/**
	 * @return namespaceIdentifier
	 */
	public String getNamespaceIdentifier() {
		return namespaceIdentifier;
	}

	/**
	 * @param namespaceIdentifier
	 *            the namespaceIdentifier to set
	 */
	public void setNamespaceIdentifier(final String namespaceIdentifier) {
		this.namespaceIdentifier = namespaceIdentifier;
	}

	/**
	 * @return namespaceSpecificString
	 */
	public String getNamespaceSpecificString() {
		return namespaceSpecificString;
	}

	/**
	 * @param namespaceSpecificString
	 *            the namespaceSpecificString to set
	 */
	public void setNamespaceSpecificString(final String namespaceSpecificString) {
		this.namespaceSpecificString = namespaceSpecificString;
	}

	/**
	 * @return foundNSS
	 */
	public boolean foundNSS() {
		return foundNSS;
	}

	/**
	 * @param foundNSS
	 *            the foundNSS to set
	 */
	public void setFoundNSS(final boolean foundNSS) {
		this.foundNSS = foundNSS;
	}

	/**
	 * @return foundNDI
	 */
	public boolean foundNDI() {
		return foundNDI;
	}

	/**
	 * @param foundNDI
	 *            the foundNDI to set
	 */
	public void setFoundNDI(final boolean foundNDI) {
		this.foundNDI = foundNDI;
	}

	public String tovCardOriCalendarString() {
		final StringBuilder uri = new StringBuilder();
		// Yields an empty string unless foundUrn is set.
		if (foundUrn()) {
			uri.append("urn:");
			if (foundNDI()) {
				uri.append(getNamespaceIdentifier());
			}
			// The separator is always written, so a URN with only an NSS "x" becomes "urn::x".
			uri.append(":");
			if (foundNSS()) {
				uri.append(getNamespaceSpecificString());
			}
		}

		return uri.toString();
	}
}
