/*
 * Stores a title on the element after its HTML quotes are replaced and the text is prepared for
 * display.
 */
package com.calnetro.vcardtitle;

import com.valretor.StringUtilsNew;

public class vCardTitleStrategieHelper 
{
	public static void ParseValue(final vCardTitle element, final String value)
	{
		element.setTitle(StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.ReplaceHTMLQuotes(value)));
	}
}
