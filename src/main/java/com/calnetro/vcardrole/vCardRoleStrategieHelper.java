/*
 * Turns raw ROLE text into display text, first replacing HTML quotes and then preparing it for
 * display, and stores the result on the property.
 */
package com.calnetro.vcardrole;

import com.valretor.StringUtilsNew;

public class vCardRoleStrategieHelper
{

	public static void ParseValue(final vCardRole vCardProperty, String value)
	{

		value = StringUtilsNew.ReplaceHTMLQuotes(value);
		value = StringUtilsNew.PrepareTextForDisplay(value);

		vCardProperty.setRole(value);
	}
}
