/*
 * Splits a whole input of text lines, optionally paired with their raw bytes, into single vCards
 * and parses each one with calneTro. Every constructor does the full work, and GetVCards only
 * reads the result. Parse scans for BEGIN:VCARD and END:VCARD markers and buffers the lines in
 * between, with VERSION moved to the front. Each closed block goes to calneTro together with its
 * original lines for hashing, and a notification is published for it. AfterParseWork finally runs
 * over all collected cards.
 */
package com.calnetro.stringparser;

import com.base.NullHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.notifications.FinishedParsingNotify;
import com.calnetro.notifications.calneTroNotificationPusher;
import com.calnetro.vCard;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class vCardListParser
{
	public vCardListParser(List<List<Byte>> blines, Charset encoding)
	{
		this(blines, encoding, null);
	}

	/**
	 * Bytes are decoded with the given charset, or the platform default when it is null. Both
	 * lists are passed on so each string keeps its byte line at the same index.
	 */
	public vCardListParser(List<List<Byte>> blines, Charset encoding, List<IvCardParseElementCloneable> importOnlyParser)
	{
		// A custom parser list is handed to ParseGenerator before any card is parsed.
		if (importOnlyParser != null)
			ParseGenerator.SetCustomParser(importOnlyParser);
		Charset usedEncoding = NullHelper.coalesce(encoding, Charset.defaultCharset()); 
		List<String> lines = StringUtilsNew.toString(blines, usedEncoding);
		
		Parse(lines, blines, usedEncoding); 
	}
	
	public vCardListParser(List<String> lines)
	{
		this(lines, (List<IvCardParseElementCloneable>) null);
	}
	
	public vCardListParser(List<String> lines, List<IvCardParseElementCloneable> importOnlyParser)
	{
		if (importOnlyParser != null)
			ParseGenerator.SetCustomParser(importOnlyParser);
		Parse(lines, null, null);
	}

	/**
	 * Cards are kept in the order their END lines appear.
	 */
	private ArrayList<vCard> vcards = new ArrayList<vCard>();

	// This is the result:
	public vCard[] GetVCards()
	{

		// A fresh array is filled on every call, so changing it leaves the internal list alone.
		vCard[] out = new vCard[vcards.size()];
		vcards.toArray(out);
		return out;
	}

	private void Parse(List<String> linesIn,List<List<Byte>> blines, Charset usedEncoding)
	{
		Charset usedEncodingForByte = NullHelper.coalesce(usedEncoding, Charset.defaultCharset()); 
		List<List<Byte>> blinesIn = NullHelper.coalesce(blines, new ArrayList<List<Byte>>() );
		//just an security block to detect missed logic...
		if (ListHelper.HasValues(linesIn) //
				&& ListHelper.HasValues(blinesIn) //
				&& linesIn.size() != blinesIn.size())
		{
			// Byte lines pair with text lines only by index, so on a length mismatch they are
			// dropped and parsing goes on with text alone. An empty or missing list on either side
			// skips this check.
			blinesIn = new ArrayList<List<Byte>>();
			MyLogger.Warn("Parser Blines and lines were of different length! Lines:" + linesIn.toString() + " BLines:" + blinesIn.toString());
		}

		int lineId;
		int startVCard = 0;
		List<String> lines = new ArrayList<String>();
		List<List<Byte>> bLines = new ArrayList<List<Byte>>();
		if (linesIn != null)
		{
			for (lineId = 0; lineId < linesIn.size(); lineId++)
			{
				String currentLine = linesIn.get(lineId);
		
				// split on unescaped ';' or ':'
				String[] vCardStartParts = currentLine.split("(?<!\\\\)[;:]");
				// Java's split drops trailing empty parts, so a line such as ":" gives zero parts
				// and is only warned about, while "BEGIN:VCARD" gives ["BEGIN", "VCARD"].
				if (vCardStartParts != null && vCardStartParts.length > 0)
				{
					String check = vCardStartParts[0].toUpperCase().trim();
					// Only a marker with exactly two parts counts: "BEGIN;X=1:VCARD" splits into
					// three parts and is buffered as an ordinary line. Both checks are prefix
					// tests on upper-cased, trimmed text.
					if(check.startsWith("BEGIN") && vCardStartParts.length == 2)
					{
						if(vCardStartParts[1].toUpperCase().trim().startsWith("VCARD"))
						{
							startVCard = lineId;
							// A new card discards everything buffered since the previous END,
							// including stray lines between cards.
							lines.clear();
							bLines.clear();
						}
					}else if(check.startsWith("END") && vCardStartParts.length == 2)
					{
						if(vCardStartParts[1].toUpperCase().trim().startsWith("VCARD"))
						{
							vCard v = new vCard();
							
							//subList end is exclusive - so should be fine - we need to add one to the end aka line Id
							new calneTro ( v, lines, bLines, linesIn.subList(startVCard, lineId+1));
							// calneTro fills v in place, so v can be stored right after the
							// constructor returns.
							vcards.add(v);
							
							calneTroNotificationPusher.PUBLISH.publishNotification(new FinishedParsingNotify(v.Size()));
						}
					}
					
					if(check.startsWith("VERSION"))
					{
						//we have a version - add at first position - so if a strange order of single vcards is 
						//present we parse correct first! at least version here!
						lines.add(0, linesIn.get(lineId));
						// Byte lines are inserted at the same position as their text so the index
						// pairing survives the reorder. With two VERSION lines in one card, the
						// later one ends up first.
						if(ListHelper.HasValues(blinesIn))
							bLines.add(0, blinesIn.get(lineId));
					}else
					{
						// Every other line, including the BEGIN and END markers, is appended in
						// input order.
						lines.add(linesIn.get(lineId));
						if(ListHelper.HasValues(blinesIn))
							bLines.add(blinesIn.get(lineId));
					}
				}else
					MyLogger.Warn("Found none splittable string! Line:" + currentLine + " Number:" + lineId);
			}
		}else
			MyLogger.Log(MessageType.Warn, "VCard String lines should not be null!");
		// Runs once over all cards, also when the input was null or held no complete card. Lines
		// after the last END stay in the buffer and are never parsed.
		new AfterParseWork().DoAfterParseWork(vcards);
		MyLogger.Log(MessageType.Info, "Parsed vcard element count:" + vcards.size());
	}
}
