/*
 * Splits a category value on commas and adds each piece, prepared for display, to the element.
 */
package com.calnetro.vcardcategories;

import com.valretor.StringUtilsNew;

public class vCardCategoriesStrategieHelper
{
	public static void ParseValue(vCardCategories element,String valuePart)
	{
		valuePart = StringUtilsNew.ReplaceHTMLQuotes(valuePart);
		// With the lookbehind, "a\,b" stays one entry while "a,b" gives two; split also drops
		// trailing empty pieces.
		String[] singleValues = valuePart.split("(?<!\\\\),"); //doesn't split when escaped with \\
		for(String singleValue : singleValues)
			element.addCategory(StringUtilsNew.PrepareTextForDisplay(singleValue));
	}
}
