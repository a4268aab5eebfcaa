/*
 * Copies identifying data from a parsed vCard onto a DBAppVCardEntry before it is stored. One
 * method links the entry to its source web contact and, for CardDAV sources only, to the server's
 * ETag and URI; the other records the vCard UID and a parser hash.
 */
package com.taltarel.android.appdatabase;

import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.calnetro.CardDavInfo;
import com.calnetro.ExtractCardDavInfo;
import com.calnetro.ParserHash;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;

public class AppDBVCardEntryHelper {

	public static void FillCardDavAndWebContactData(vCard vcard, DBAppWebContactEntry webContactEntry, DBAppVCardEntry vCardEntry) {
		
		if (webContactEntry != null && vCardEntry != null) {
			vCardEntry.setWebContactSourceDBID(webContactEntry.getDatabaseId());
			
			if (webContactEntry.getConnectionType() == ESyncMode.CardDAV) {
				
				CardDavInfo carddavInfo = ExtractCardDavInfo.Extract(vcard);
				// If the extracted info is not usable, the entry keeps whatever ETag and URI it
				// already had.
				if (carddavInfo.HasCorrectCardDavInfo()) {
					vCardEntry.setCardDavEtag(carddavInfo.getCardDAVEtag());
					vCardEntry.setCardDavUri(carddavInfo.getCardDAVUrl());
				}
			}
		}		
	}

	public static void FillvCardData(vCard vcard, DBAppVCardEntry vCardEntry) {
		if (vCardEntry != null) {				
			vCardEntry.setvCardUid(UIDHelper.GetUID(vcard));
			vCardEntry.setvCardHashBeforeImport(ParserHash.GetParserHash(vcard));
		}
	}
	
}
