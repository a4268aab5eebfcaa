/*
 * Parses the lines of one vCard into a vCard object, doing all the work inside the constructor.
 * The constructor stores the hash lines on the card, loads the parser map from ParseGenerator and
 * then calls Parse() from ValueListParseBase. The Handle override finds the element parser for a
 * property, runs it with the card's version and adds the parsed element to the card.
 * ParserReachedEndOfFile publishes a notification with the card's display text and the number of
 * parsed lines, and GetVCard returns the filled card.
 */
package com.calnetro.stringparser;

import com.base.NullHelper;
import com.messageLog.MyLogger;
import com.calnetro.ValueListParseBase;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.vCardIdentifierExtractor;
import com.calnetro.interfaces.IMultiStartsWithParsePreservation;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.notifications.ParsedElementNotify;
import com.calnetro.notifications.calneTroNotificationPusher;
import com.calnetro.parserinformations.ParserInformationHelper;
import com.calnetro.vCard;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class calneTro extends ValueListParseBase
{

	public calneTro(List<String> lines)
	{
		this(null, lines, null, null);
	}

	/**
	 * When vcard is given it is filled in place, so a caller that keeps the reference, as
	 * vCardListParser does, sees the result without calling GetVCard. Null blines become an empty
	 * list before they reach the base class.
	 */
	public calneTro(vCard vcard, List<String> lines, List<List<Byte>> blines, List<String> hashLinesOfUnparsed)
	{
		super(lines, NullHelper.coalesce(blines, new ArrayList<List<Byte>>()));
		this.vcard = vcard;
		if (vcard == null)
			this.vcard = new vCard();

		// Hash lines are attached to the card before any element is parsed.
		if (hashLinesOfUnparsed != null)
			ParserInformationHelper.AddHashBeforeParsed(this.vcard, hashLinesOfUnparsed);

		// Must run before Parse(), because Handle looks parsers up in availableParsers.
		SetParsers();

		Parse();
	}

	private Map<String, IvCardParseElementCloneable> availableParsers = new HashMap<String, IvCardParseElementCloneable>();
	private vCard vcard;
	/**
	 * Stays null until the card holds a Version element, and is reused for every later property
	 * once it is set.
	 */
	private vCardVersion version = null;

	public vCard GetVCard()
	{
		return vcard;
	}

	@Override
	protected void Handle(String line, String param, String value, List<Byte> values)
	{
		// A null result, or one without a parser, means the property is skipped with no error.
		FoundParser foundParser = ParseGenerator.TryGetParser(availableParsers, param, line, true);
		// This lookup repeats on each call while the version is still null, so the first property
		// handled after the VERSION element is added picks it up.
		if (version == null)
			version = vcard.GetIterator(ElementType.Version).next(vCardVersion.class);

		if (foundParser != null && foundParser.hasParser())
		{
			// Parsers implementing IMultiStartsWithParsePreservation also receive the split value;
			// all others get only the raw line and its bytes.
			if (IMultiStartsWithParsePreservation.class.isAssignableFrom(foundParser.getParserToParser().getClass()))
				((IMultiStartsWithParsePreservation) foundParser.getParserToParser()).Parse(version, line, value, values);
			else
				foundParser.getParserToParser().Parse(version, line, values);
			vcard.AddElement(foundParser.getParserToAdd());
		}
	}

	@Override
	protected void ParserReachedEndOfFile()
	{
		// Failures while building or publishing the notification are only logged, so they never
		// propagate out of end-of-file handling.
		try
		{
			int length = StringLinesParsed();
			String displayName = vCardIdentifierExtractor.VCardDisplayText(vcard);
			calneTroNotificationPusher.PUBLISH.publishNotification(new ParsedElementNotify(displayName, length));
		}catch (Exception e)
		{
			MyLogger.Log(e, "Error during sending end of file reached notification");
		}
	}

	private void SetParsers()
	{
		availableParsers = ParseGenerator.GetParser();
	}
}
