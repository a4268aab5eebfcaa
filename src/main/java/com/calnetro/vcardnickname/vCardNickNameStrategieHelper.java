/*
 * Splits a nickname value on unescaped commas and appends each piece to the element's list after
 * quote replacement and display preparation.
 */
package com.calnetro.vcardnickname;

import com.valretor.StringUtilsNew;

public class vCardNickNameStrategieHelper {

	public static void ParseValue(vCardNickName element, String value) {
		String sAdr = StringUtilsNew.ReplaceHTMLQuotes(value);
		// Don't split if comma is escaped
		String regex = "(?<!\\\\),";
		String[] pieces = sAdr.split(regex);
		for (String item : pieces) {
			String str = StringUtilsNew
					.PrepareTextForDisplay(item);
			element.getNicknames().add(str);
		}
	}
}
