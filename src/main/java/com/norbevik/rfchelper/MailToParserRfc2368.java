package com.norbevik.rfchelper;

import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

/**
 * {@link MailToParserRfc2368 } parses the Mail to information based on
 * RFC 2368.
 * 
 */
public class MailToParserRfc2368 {

	/**
	 * The body attribude name.
	 */
	private static final String BODY = "body";
	/**
	 * The Cc Attribute name.
	 */
	private static final String CC = "cc";

	/** The mailto scheme string. */
	private static final String MAILTO_SCHEME = "mailto:";

	/**
	 * The Subject attribude name.
	 */
	private static final String SUBJECT = "subject";

	/**
	 * The To Attrbude name.
	 */
	private static final String TO = "to";

	/**
	 * Parses the given String to MailToInfo data.
	 * 
	 * @param urlString
	 *            RFC2368 conform URL String: {@code "mailto:" [ to ] [ headers ]}
	 * @return MailTo created from the string; if the string does not start with
	 *         the mailto scheme, a MailTo that reports no found mailto.
	 */
	public static MailTo parse(final String urlString) {
		MailTo mailTo;
		// This not-found instance is returned when the input is null or lacks the scheme, which is
		// matched case-insensitively.
		mailTo = new MailTo(false);
		// a 'mailto:' is expected at the beginning of the url string
		if (null != urlString && StringUtilsNew.StartWithIgnoreCase(urlString, MAILTO_SCHEME)) {
			final String uriSanitized = urlString.substring(MAILTO_SCHEME.length());
			// URI.create throws IllegalArgumentException on input it still rejects after escaping;
			// this method does not catch it.
			final URI validURL = URI.create(prepareForUriCreate(uriSanitized));
			mailTo = new MailTo();

			// go through query parameters, each parameter is in the
			// "<name>=<value>" format
			final String query = validURL.getRawQuery();
			if (null != query) {
				final String[] params = query.split("&");
				String[] mailtoInternal;

				for (final String param : params) {
					// first part is the parameter , we need to check if it
					// is one of the know headers
					mailtoInternal = param.split("=", 2);
					if (mailtoInternal.length < 2) {
						continue;
					}
					String part = null;
					try {
						// URLDecoder turns '+' into a space.
						part = URLDecoder.decode(mailtoInternal[1], "UTF-8");
					} catch (final UnsupportedEncodingException e) {
						ParserLogger.Log(e, "Error deconding mailto value:" + mailtoInternal[1]);
					}
					// Header names are compared case-insensitively and unknown ones are ignored.
					// Repeated body or subject values keep the last one; repeated to or cc values
					// accumulate.
					if (StringUtilsNew.EqualsIgnoreCaseAndNull(TO, mailtoInternal[0])) {
						for (final String value : part.split(",")) {
							mailTo.AddToAddress(value);
						}
					} else if (StringUtilsNew.EqualsIgnoreCaseAndNull(BODY, mailtoInternal[0])) {
						mailTo.setBody(part);
					} else if (StringUtilsNew.EqualsIgnoreCaseAndNull(CC, mailtoInternal[0])) {
						for (final String value : part.split(",")) {
							mailTo.AddCcAddress(value);
						}
					} else if (StringUtilsNew.EqualsIgnoreCaseAndNull(SUBJECT, mailtoInternal[0])) {
						mailTo.setSubject(part);
					}
				}
			}

			// extract the "to" portion of the URL. In this specification
			// "to" is in the URL path portion
			final String path = validURL.getPath();
			// The path holds the addresses before '?'. They are added after the query "to"
			// addresses, so those come first in the list.
			if (path != null && !path.isEmpty()) {

				String decoded = path;
				try {
					decoded = URLDecoder.decode(decoded, "UTF-8");
				} catch (final Exception e) {
					ParserLogger.Log(e, "Error deconding mailto value:" + decoded + " Value to parse was:"
							+ urlString);
				}
				for (final String address : decoded.split(",")) {
					mailTo.AddToAddress(address);
				}
			}

			// The whole URI without its scheme becomes the To address, so a parsed mailto always
			// has at least one address.
			if (!mailTo.containsAnyAddress()) {
				ParserLogger
						.Warning("Somehow we were unable to find any real mail address in the mail to argument: "
								+ urlString
								+ ". Falling back to preserve just what we got as a dummy to address: " + validURL);
				mailTo.AddToAddress(validURL.toString());
			}
		} else {
			ParserLogger.Warning("Unexected attendee value that could not be parsed, value to parse was:" + urlString);
		}
		return mailTo;
	}

	/**
	 * Allows two replace chars without break.
	 * 
	 * @param uriSanitized
	 *            Value to change chars.
	 * @return Value with repalced chars.
	 */
	private static String prepareForUriCreate(final String uriSanitized) {
		return uriSanitized.replace(" ", "%20").replace("<", "%3C").replace(">", "%3E");
	}
}
