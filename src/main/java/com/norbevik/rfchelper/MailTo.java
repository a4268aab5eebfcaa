/*
 * Holds the parts of a mailto link (to and cc address lists, subject and body) and writes them
 * back as a mailto URI. Addresses are added through the two add methods, which skip null.
 * tovCardOriCalendarString then picks the short single-address form or the query form, and
 * CreateMailList and EncodeString percent-encode every value it writes.
 */
package com.norbevik.rfchelper;

import com.listutils.ListHelper;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailTo {
	private String body;
	private List<String> cc;
	private boolean foundMailTo;
	private String subject;
	private List<String> to;

	public MailTo(final boolean foundMt) {
		to = new ArrayList<String>();
		cc = new ArrayList<String>();
		foundMailTo = foundMt;
	}

	public MailTo() {
		this(true);
	}

	public boolean containsAnyAddress() {
		return !to.isEmpty() || !cc.isEmpty();
	}

	public void AddCcAddress(final String ccAddress) {
		if (ccAddress != null) {
			cc.add(ccAddress);
		}
	}

	public void AddToAddress(final String toAddress) {
		if (toAddress != null) {
			to.add(toAddress);
		}
	}

	/**
	 * The short "mailto:addr" form is allowed only for exactly one to address, no cc, and an empty
	 * subject and body.
	 */
	private boolean canUseSimpleMailTo() {
		return ListHelper.HasValues(GetToAddress()) && //
				GetToAddress().size() == 1 && //
				!ListHelper.HasValues(GetCcAddress()) && //
				StringUtilsNew.IsNullOrEmpty(getSubject()) && //
				StringUtilsNew.IsNullOrEmpty(getBody());
	}

	private String CreateMailList(final List<String> toCreate) {
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < toCreate.size(); i++) {
			sb.append(EncodeString(toCreate.get(i)));
			if (i < toCreate.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	private String EncodeString(String stringToEncode) {
		try {
			stringToEncode = URLEncoder.encode(stringToEncode, "UTF-8").replace("+", "%20");
		} catch (final UnsupportedEncodingException e) {
			ParserLogger.Log(e, "Error during encoding mail value!" + stringToEncode);
		}
		// If encoding fails, the raw input is returned with only this replacement applied.
		return stringToEncode.replace("%40", "@");
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String contentBody) {
		body = contentBody;
	}

	public List<String> GetCcAddress() {
		return Collections.unmodifiableList(cc);
	}

	/**
	 * @return the foundMailTo
	 */
	public boolean getFoundMailTo() {
		return foundMailTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String contentSubject) {
		subject = contentSubject;
	}

	public List<String> GetToAddress() {
		return Collections.unmodifiableList(to);
	}

	public String tovCardOriCalendarString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("mailto:");
		if (getFoundMailTo()) {
			if (canUseSimpleMailTo()) {
				sb.append(CreateMailList(GetToAddress()));
			} else {
				// "?to=" is written even when the to list is empty, so the cc, subject and body
				// parameters still follow a to parameter.
				sb.append("?to=");
				if (ListHelper.HasValues(GetToAddress())) {
					sb.append(CreateMailList(GetToAddress()));
				}
				if (ListHelper.HasValues(GetCcAddress())) {
					sb.append("&cc=");
					sb.append(CreateMailList(GetCcAddress()));
				}
				if (!StringUtilsNew.IsNullOrEmpty(getSubject())) {
					sb.append("&subject=");
					sb.append(EncodeString(getSubject()));
				}
				if (!StringUtilsNew.IsNullOrEmpty(getBody())) {
					sb.append("&body=");
					sb.append(EncodeString(getBody()));
				}
			}
		} else {
			// Without a found mailto, a fixed placeholder address is written instead of any stored
			// data.
			sb.append("no_valid_mail@was.given");
		}
		return sb.toString();
	}
}
