/*
 * Parses a string beginning with "URN", in any case, into a URN that stays available through
 * getParsedUrn.
 */
package com.calnetro.rfchelper;

import com.valretor.StringUtilsNew;

public class URNParserRfc2141 {

	private URN parsedUrn;

	public URN getParsedUrn() {
		return parsedUrn;
	}

	private void setParsedUrn(URN parsedUrn) {
		this.parsedUrn = parsedUrn;
	}

	/**
	 * Starts with a fresh URN on each call. Example: "urn:isbn:123" gives NID "isbn" and NSS
	 * "123". The text is cut at its first colon rather than right after "URN", and without a
	 * second colon neither part is set.
	 */
	public void TryParseURN(String value) {
		this.setParsedUrn(new URN());
		if (!StringUtilsNew.IsNullOrEmpty(value)
				&& StringUtilsNew.StartWithIgnoreCase(value, "URN")) {
			this.getParsedUrn().setFoundUrn(true);
			int helperPos = value.indexOf(':');
			String nid_nss = value.substring(helperPos + 1);
			if (!StringUtilsNew.IsNullOrEmpty(nid_nss)) {
				helperPos = nid_nss.indexOf(':');
				if (helperPos != -1) {
					String nid = nid_nss.substring(0, helperPos);
					this.getParsedUrn().setNamespaceIdentifier(nid);
				}
				if (helperPos != -1) {
					String nss = nid_nss.substring(helperPos + 1);
					this.getParsedUrn().setNamespaceSpecificString(nss);
				}
			}
		}
	}
}
