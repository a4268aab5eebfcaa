/*
 * Splits a structured ADR value into its seven components and stores them on a vCardAdr. All three
 * ADR strategies call it.
 */
package com.calnetro.vcardadr;

import com.valretor.StringUtilsNew;

public class vCardADRStrategieHelper
{
	public static void ParseValue(vCardAdr adr, String value)
	{
		if (adr != null)
		{
			// A null element, or a null or empty value, leaves every component as it was.
			if (!StringUtilsNew.IsNullOrEmpty(value))
			{
				// split on semicolons that are not escaped with a backslash
				String[] stringSplit = StringUtilsNew.ReplaceHTMLQuotes(value).split("((?<!\\\\);)");

				// Example: PO;Apt 2;Main St;Town;ST;12345;Land yields seven parts, from index 0
				// for pobox up to index 6 for country. Parts beyond index 6 are skipped. Because
				// split drops trailing empty parts, A;B;; sets only pobox and ext and leaves the
				// rest unchanged.
				for (int i = 0; i < stringSplit.length; i++)
				{
					switch (i)
					{
						case 0:
							adr.setPobox(StringUtilsNew.PrepareTextForDisplay(stringSplit[0]));
							continue;
						case 1:
							adr.setExt(StringUtilsNew.PrepareTextForDisplay(stringSplit[1]));
							continue;
						case 2:
							adr.setStreet(StringUtilsNew.PrepareTextForDisplay(stringSplit[2]));
							continue;
						case 3:
							adr.setLocality(StringUtilsNew.PrepareTextForDisplay(stringSplit[3]));
							continue;
						case 4:
							adr.setRegion(StringUtilsNew.PrepareTextForDisplay(stringSplit[4]));
							continue;
						case 5:
							adr.setCode(StringUtilsNew.PrepareTextForDisplay(stringSplit[5]));
							continue;
						case 6:
							adr.setCountry(StringUtilsNew.PrepareTextForDisplay(stringSplit[6]));
							continue;
					}
				}
			}
		}
	}
}
