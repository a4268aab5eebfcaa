/*
 * Static string helpers for iCalendar-style text: split patterns that ignore backslash-escaped
 * separators, a quote-aware character search, padding, the value after the last separator, and
 * line splitting and joining.
 */
package com.norteVel;

import java.util.ArrayList;

public class StringUtils 
{
/**
 * A negative lookbehind keeps a separator that is preceded by a backslash inside its field.
 */
public final static String RegexSplitComma = "(?<!\\\\),";
public final static String RegexSplitSemicolon = "((?<!\\\\);)";
public final static String RegexSplitColon = "(?<!\\\\):";
public final static String RegexSplitColonSemicolon = "(?<!\\\\)[;:]";
public final static String RegexSplitEqualSemicolon = "(?<!\\\\)[;=]";
public final static String RegexSplitColonSemicolonEqual = "(?<!\\\\)[;:=]";

//returns the position of breakChar, skipping occurrences between double quotes; -1 if none is usable
public static int FindBreakCharPos(char breakChar, String stringToSearch)
{
	int retVal = -1;
	int breakCharPos = stringToSearch.indexOf(breakChar);
	boolean hasCharSet = false;
	// Without any double quote, the first occurrence is returned as is; with quotes but no
	// occurrence, the result is -1.
	if(stringToSearch.contains("\""))
	{
		int textIsBetweenQuotes = -1;
		if(breakCharPos != -1)
		{			
			for(int i = 0;i<stringToSearch.length(); i++)
			{
				if(stringToSearch.charAt(i) == '"')
				{
					if(textIsBetweenQuotes == -1)
						textIsBetweenQuotes = i;
					else
					{
						boolean continueLoop = true;
						while(continueLoop)
						{
							// At each closing quote, an occurrence strictly inside the pair moves
							// on to the next one. For the text a"x;y";b and ';', position 3 lies
							// between the quotes at 1 and 5, so it moves to 6, which is returned.
							if(breakCharPos > textIsBetweenQuotes && breakCharPos < i && breakCharPos > textIsBetweenQuotes)
							{
								breakCharPos++;
								breakCharPos = stringToSearch.indexOf(breakChar, breakCharPos);
							}
							else
							{
								hasCharSet = true;
								continueLoop = false;
							}
						}
						textIsBetweenQuotes = -1;
						
						
					}
				}
			}

		}
		else
			hasCharSet = false;
	}
	else
		hasCharSet = true;
	
	// A lone unmatched quote never reaches a closing quote, so the result stays -1.
	if(hasCharSet == true)
		retVal = breakCharPos;
	
	return retVal;
}

public static boolean IsNullOrEmpty(String string)
{
	return string == null || string.length() == 0; 
}

public static boolean IsNullOrEmpty(TextElement text)
{
	return text == null || IsNullOrEmpty(text.get_text());
}


public static String padRight(String s, int n, char padChar) 
{
	String retVal = s;
    // Pads only when n exceeds the length: padRight("7", 3, '0') gives "700", and padLeft with the
    // same arguments gives "007".
    if(n > s.length())
    {
    	for(int i = 0; i<(n-s.length());i++)
    	{
    		retVal = retVal + padChar;
    	}
    }

    return retVal;
}


public static String padLeft(String s, int n, char padChar) 
{
	String retVal = s;
	if( n > s.length())
	{
		String paddedStringPart = "";
		for(int i = 0; i<(n-s.length());i++)
	    	paddedStringPart += padChar;
	    retVal = paddedStringPart + retVal;
	}
    
    return retVal;
}


public static String GetLastIcalendarStyleValue(String fullIcalendarString)
{
	String regex = RegexSplitColonSemicolon;
	// The limit -1 keeps trailing empty fields, so "DTSTART:" yields an empty value instead of the
	// key.
	String[] split = fullIcalendarString.split(regex, -1);
	String lastValue = split[split.length-1];
	return lastValue;
}

public static ArrayList<String> SplitByNewLine(String stringToSplit)
{
	ArrayList<String> strings = new ArrayList<String>();
	String[] splittedLines = stringToSplit.split("\\r?\\n");
	for(int i = 0; i<splittedLines.length;i++)
		strings.add(new String(splittedLines[i]));
	
	return strings;
}

public static String AssemblyStringsWithNewLine(ArrayList<String> strings)
{
	StringBuilder sb = new StringBuilder();
	if(strings != null)
		for(int i = 0; i<strings.size();i++)
		{
			// Newlines go only between entries, so a null or empty list gives an empty string.
			if(i != strings.size() -1)
				sb.append(strings.get(i) + "\n");
			else
				sb.append(strings.get(i));
		}
	
	return sb.toString();
}

}
