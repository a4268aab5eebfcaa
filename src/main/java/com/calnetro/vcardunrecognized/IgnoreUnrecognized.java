package com.calnetro.vcardunrecognized;

import java.util.ArrayList;
import java.util.List;

/**
 * Whole-line exact matches that are not reported as unrecognized.
 */
public class IgnoreUnrecognized
{
	private static List<String> ignore = new ArrayList<String>();

	// BEGIN/END lines are never reported as unrecognized
	static
	{

		ignore.add("BEGIN:VCARD");
		ignore.add("END:VCARD");
	}

	/**
	 * 
	 * Test if this unparsed string should be ignored.<BR>
	 * 
	 * @param UnParsedLine the unparsed line, may be null
	 * @return true if the line (case-insensitive) is in the ignore list
	 */
	public static boolean ShouldBeIgnored(String UnParsedLine)
	{
		boolean ret = false;
		if(UnParsedLine != null)
		{
			// The input is upper-cased before lookup, so list entries must be stored in upper
			// case. Any extra character, such as a trailing space, prevents a match.
			ret = ignore.contains(UnParsedLine.toUpperCase());

		}
		return ret;
	}
}
