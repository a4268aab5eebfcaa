/*
 * Replaces quotes in the value, prepares it for display, and stores it as the single note,
 * overwriting any earlier one.
 */
package com.calnetro.vcardnote;

import com.valretor.StringUtilsNew;

public class vCardNoteStrategieHelper {

	public static void ParseValue(vCardNote element, String value) {
		String sText;
		sText = StringUtilsNew.PrepareTextForDisplay(StringUtilsNew
				.ReplaceHTMLQuotes(value));
		element.setNote(sText);
	}

}
