/*
 * Normalizes a full-name value: it replaces HTML quote forms, prepares the text for display and
 * stores the result on the parent.
 */
package com.calnetro.vcardfn;

import com.valretor.StringUtilsNew;

public class vCardFNameStrategieHelper {

	public static void ParseValue(vCardFN parent, String valuePart) {
		
		String FName = StringUtilsNew.ReplaceHTMLQuotes(valuePart);
		
		FName = StringUtilsNew.PrepareTextForDisplay(FName);
		
		parent.setFullname(FName);
	}
}
