package com.calnetro;

import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.InternalExperimentalElementType;
import com.calnetro.experimental.XSIP.XSIPAndroidSupport;
import com.calnetro.experimental.XSIP.vCardXSIP;
import com.calnetro.experimental.related.vCardRelatedExperimental;
import com.calnetro.experimental.ringtone.vCardRingtoneExperimental;
import com.calnetro.experimental.starred.vCardStarredExperimental;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.stringparser.vCardListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for calneTro used to parse the given data.
 * 
 * 
 */
public class calneTroFactory {

	/**
	 * Creates the vCardParsing subsystem and initialises the parser with the
	 * given data.
	 * 
	 * @param text
	 * @return
	 */
	public static vCardListParser createParserAndParse(List<String> text) {
		return new vCardListParser(text, getCustomParser());
	}

	/**
	 * Creates the vCardParsing subsystem and initialises the parser with the
	 * given binary data.
	 * 
	 * @param binaryData
	 * @return
	 */
	public static vCardListParser createParserAndParseBinary(
			List<List<Byte>> binaryData) {
		// The binary path passes null for the middle constructor argument, with the same custom
		// parsers as the text path.
		return new vCardListParser(binaryData, null, getCustomParser());
	}

	/**
	 * says vCardListParser, which additional parsers to deploy, as this is
	 * included in the vcardlistparser for convenience. Without this, these
	 * parsers would take all non identified data from the parse subsystem.
	 * 
	 * @return
	 */
	private static List<IvCardParseElementCloneable> getCustomParser() {

		// now, init all custom parser
		List<IvCardParseElementCloneable> parser = new ArrayList<IvCardParseElementCloneable>();

		// The related entries are collected in a generic list container keyed by the related-list
		// element type. Each entry is built as vCardRelatedExperimental.
		parser.add(new vCardContainerArrayListGeneric<vCardRelatedExperimental>(
				ContactSyncExperimentalElementType.XMinusContactSyncMinusRelatedList,
				vCardRelatedExperimental.class));
		parser.add(new vCardStarredExperimental());
		parser.add(new vCardRingtoneExperimental());

		// the SIP parser is only added if the device supports SIP
		if (XSIPAndroidSupport.doesDeviceSupportSIP()) {
			parser.add(new vCardContainerArrayListGeneric<vCardXSIP>(
					InternalExperimentalElementType.XMinusSIPList,
					vCardXSIP.class));
		}

		return parser;
	}

}
