/*
 * Holds a URN split into namespace identifier and namespace-specific string, and rebuilds
 * "urn:NID:NSS" text from them. The NID and NSS flags are derived in their setters from whether
 * the value is null or empty, so they cannot be set on their own. foundUrn is set separately by
 * the parser.
 */
package com.calnetro.rfchelper;

import com.valretor.StringUtilsNew;

public class URN {
	private boolean foundUrn;
	private String namespaceIdentifier;
	private String namespaceSpecificString;

	private boolean foundNSS;
	private boolean foundNDI;

	public boolean foundUrn() {
		return foundUrn;
	}

	public void setFoundUrn(boolean foundUrn) {
		this.foundUrn = foundUrn;
	}

	public String getNamespaceIdentifier() {
		return namespaceIdentifier;
	}

	public void setNamespaceIdentifier(String namespaceIdentifier) {
		this.namespaceIdentifier = namespaceIdentifier;
		this.setFoundNDI(!StringUtilsNew.IsNullOrEmpty(namespaceIdentifier));
	}

	public String getNamespaceSpecificString() {
		return namespaceSpecificString;
	}

	public void setNamespaceSpecificString(String namespaceSpecificString) {
		this.namespaceSpecificString = namespaceSpecificString;
		this.setFoundNSS(!StringUtilsNew.IsNullOrEmpty(namespaceSpecificString));
	}
	
	public boolean foundNSS() {
		return foundNSS;
	}

	private void setFoundNSS(boolean foundNSS) {
		this.foundNSS = foundNSS;
	}

	public boolean foundNDI() {
		return foundNDI;
	}

	private void setFoundNDI(boolean foundNDI) {
		this.foundNDI = foundNDI;
	}
	
	/**
	 * Empty unless foundUrn is set. The middle colon is written even when both parts are missing,
	 * giving "urn:".
	 */
	public String tovCardString() {
		StringBuilder sb = new StringBuilder();
		if (this.foundUrn()) {
			sb.append("urn:");
			if (this.foundNDI()) {
				sb.append(this.getNamespaceIdentifier());
			}
			sb.append(":");
			if (this.foundNSS()) {
				sb.append(this.getNamespaceSpecificString());
			}
		}
		return sb.toString();
	}
}
