package com.norbevik.stringparser;

import com.valretor.StringUtilsNew;

/**
 * Helper methods that are related to one single parser element.
 */
public class ParseHelper
{
    
    /**
     * Removes the prefix without regard to case, together with one ':' or ';' right after it. For
     * example, ("tel", "TEL;HOME") gives "HOME". Text that does not start with the prefix is
     * returned as it is. Neither argument may be null.
     */
    public static String RemoveStartInvariant( String leadingChars, String textToExtractFrom )
	{
		
		if ( textToExtractFrom.toUpperCase().startsWith( leadingChars.toUpperCase() ) )
		{
			textToExtractFrom = textToExtractFrom.substring( leadingChars.length() );
			if ( ( textToExtractFrom.startsWith( ":" ) ) ||
				 ( textToExtractFrom.startsWith( ";" ) ) )
			{
			    textToExtractFrom = textToExtractFrom.substring( 1 );
			}
		}
		return textToExtractFrom;
	}


	/**
	 * Returns 0 instead of -1 when no ':' is found, so callers cannot tell "none" from a ':' at
	 * position 0.
	 */
	public static int GetParamsBreakPoint( String input )
	{
		int dataSeperatorPos = FindBreakCharPos(':', input);

		if ( dataSeperatorPos == -1 )
		{
			dataSeperatorPos = 0;
		}

		return dataSeperatorPos;
	}
	
	public static int GetTypeDefinitionEndPoint( String typeDefinition )
	{
		// searches the first ';' or ':' within the first 20 chars
		char[] teminationChars = new char[] { ';' , ':' };
		char[] estimatedChars = new char[] { ':' , ';' };
		return StringUtilsNew.SeachForChar(teminationChars, 20, estimatedChars, typeDefinition);
	}
	
	/**
	 * Everything after the first unquoted ':' is the data part. Without one, the whole input
	 * becomes data. Null or empty input gives two empty parts.
	 */
	public static ParserParts GetParserParts( String input )
	{
		String typeDefPart = "";
		String dataPart = "";

		if ( !( StringUtilsNew.IsNullOrEmpty( input )) )
		{
			String typeDefinition = "";
			int dataSeperatorPos = ParseHelper.GetParamsBreakPoint( input );
			if ( dataSeperatorPos != 0 )
			{
				dataPart = input.substring( dataSeperatorPos + 1 );
				typeDefinition = input.substring( 0, dataSeperatorPos );
			}
			else
			{
				dataPart = StringUtilsNew.ReturnStringOrDefault( input, "" );
			}

			int typeDefSeperatorPos = ParseHelper.GetTypeDefinitionEndPoint( typeDefinition );

			if ( typeDefSeperatorPos != -1 )
			{
				typeDefSeperatorPos++;
			     // typeDefPart is the text after the first ';' or ':' found in the type
			     // definition.
			     typeDefPart = typeDefinition.substring( typeDefSeperatorPos );
			}
		}
		ParserParts parserParts = new ParserParts( typeDefPart, dataPart );
		return parserParts;
	}

	
	/**
	 * Finds the position of the separator char that is NOT between quotes,
	 * looking only at the first quoted block, e.g. for PARAM1="1;2;3";PARAM2="odd"
	 * the ';' after the closing quote is returned.
	 * 
	 * @param seperatorChar the char to search for
	 * @param input the text to search in
	 * @return the position of the separator or -1
	 */
	public static int FindBreakCharPos(char seperatorChar, String input)
	{
		if ( input == null )
		{
			return -1;
		}

		boolean isStringValid = true;

		int semicolonIndex = input.indexOf( seperatorChar );

		// Quote handling applies only when a quote appears at or before the first separator.
		if ( input.contains( "\"" ) && input.indexOf( "\"" ) <= semicolonIndex )
		{
			if ( semicolonIndex != -1 )
			{
				int firstQuotePos = 0;
				boolean activeReadQouteBlock = false;
				// Stays false until the first quoted block closes, so an unclosed quote makes the
				// result -1.
				isStringValid = false;
				for( int index = 0; index < input.length(); index++ )
				{
					if ( input.charAt( index ) == '"' )
					{
						if ( !activeReadQouteBlock )
						{
							firstQuotePos = index;
							activeReadQouteBlock = true;
						}
						else
						{
							// skip separators between the opening and the closing quote
							while ( ( semicolonIndex > firstQuotePos ) &&
								    ( semicolonIndex < index ) )
							{
								// Moves past every separator inside the quoted block. This can end
								// at -1 if no separator follows the block.
								semicolonIndex = input.indexOf( seperatorChar, semicolonIndex + 1 );
							}
							isStringValid = true;
							activeReadQouteBlock = false;
							firstQuotePos = 0;
						}
						if ( isStringValid )
						{
							break;
						}
					}
				}
			}
			else
			{
				isStringValid = false;
			}
		}

		return isStringValid ? semicolonIndex : -1;
	}


	/**
	 * Removes at most one quote from each end, each on its own. A lone "\"" becomes "".
	 */
	public static String RemoveStartEndQuotes(String input)
	{
		if (input != null)
		{
			if (input.startsWith("\""))
			{
				input = input.substring(1);
			}
			if (input.endsWith("\""))
			{
				input = input.substring(0, input.length() - 1);
			}
		}
		return input;
	}


	public static String ReplaceCircumflexParamEscapes(String inputWithEscapes)
	{
		// ^n -> linefeed
		String result = inputWithEscapes.replace("^n", System.getProperty("line.separator"));
		// ^' -> doublequote
		result = result.replace("^'", "\"");
		// ^^ -> ^
		result = result.replace("^^", "^");
		return result;
	}
}
