/*
 * Provides low-level helpers for splitting one vCard content line into name, parameters and value,
 * plus small string clean-ups. GetParserParts drives the split. GetTypeDefinitionEndPoint finds
 * where the name ends, and GetParamsBreakPoint, through FindBreakCharPos, finds the first colon
 * outside double quotes.
 */
package com.calnetro.stringparser;

import com.valretor.StringUtilsNew;

public class ParseHelper {
	private static final char TYPE_PARAM_SEP = ';';
	private static final char VALUE_SEP = ':';
	private static final char[] TYPE_VALUE_SEP = { TYPE_PARAM_SEP, VALUE_SEP };
	private static final char[] VALUE_TYPE_SEP = { VALUE_SEP, TYPE_PARAM_SEP };
	
	// Finds the break char, skipping occurrences inside the first quoted section.
	public static int FindBreakCharPos(char breakChar, String value) {
		// Example: in a;b="x:y":z the first ':' (index 6) lies between the quotes at 4 and 8, so
		// the search moves on to the next ':' and returns 9.
		int breakPoint = -1;
		if (value == null) {
			return -1;
		}
		breakPoint = value.indexOf(breakChar);
		// Quote handling runs only when a quote appears at or before the first break char, because
		// quotes after it cannot hide it.
		if (value.contains("\"")
				&& value.indexOf("\"") <= breakPoint && breakPoint != -1) {
			boolean inString = false;
			boolean found = false;
			int startChar = 0;
			for (int x = 0; x < value.length(); x++) {
				if (value.charAt(x) == '"') {
					if (inString == false) {
						inString = true;
						startChar = x;
					} else {
						boolean searchForNext = false;
						do {
							if (breakPoint > startChar && breakPoint < x
									&& breakPoint < x) {
								searchForNext = true;
								breakPoint = value.indexOf(breakChar,
										breakPoint + 1);
							} else if (breakPoint > x) {
								searchForNext = false;
							} else {
								searchForNext = false;
								found = true;
							}
						} while (searchForNext);
						if (found == true) {
							break;
						} else {
							inString = false;
							startChar = 0;
						}
					}
				}
			}
			// A quote before the break char that is never closed yields -1.
			if (!found && inString && breakPoint > startChar) {
				breakPoint = -1;
			}
		}

		return breakPoint;
	}

	/**
	 * Maps "no colon" to 0, so 0 stands both for "not found" and for "colon at index 0".
	 * GetParserParts treats either case as a line without a separate value part.
	 */
	public static int GetParamsBreakPoint(String value) {
		int paramsBreakPoint = FindBreakCharPos(VALUE_SEP, value);
		if (paramsBreakPoint == -1) {
			paramsBreakPoint = 0;
		}
		return paramsBreakPoint;
	}

	public static ParserParts GetParserParts(String value) {
		String elementName = "";
		String parameter = "";
		String valueString = "";
		if (!StringUtilsNew.IsNullOrEmpty(value)) {
			String elementNameTmp = "";
			String mainParameterString = "";
			int elementTypeBreakPoint = GetTypeDefinitionEndPoint(value);
			if (elementTypeBreakPoint != -1) {
				elementNameTmp = value.substring(0, elementTypeBreakPoint);
			}

			int paramsBreakPoint = GetParamsBreakPoint(value);
			// Without a usable colon the whole line becomes the value and no parameter text is
			// taken.
			if (paramsBreakPoint != 0) {
				valueString = value.substring(paramsBreakPoint + 1);
				mainParameterString = value.substring(0, paramsBreakPoint);
			} else {
				valueString = StringUtilsNew.ReturnStringOrDefault(value, "");
			}
			// Parameters are the text after the name's end within the part before the value colon.
			// If no name end is found there, they stay empty.
			elementTypeBreakPoint = GetTypeDefinitionEndPoint(mainParameterString);
			if (elementTypeBreakPoint != -1) {
				parameter = mainParameterString
						.substring(elementTypeBreakPoint + 1);
			}
			elementName = elementNameTmp;
		}
		return new ParserParts(elementName, parameter, valueString);
	}

	public static int GetTypeDefinitionEndPoint(String value) {
		int elementTypeBreakPoint = StringUtilsNew.SeachForChar(
				TYPE_VALUE_SEP, 30, VALUE_TYPE_SEP, value);
		return elementTypeBreakPoint;
	}

	/**
	 * Strips at most one quote at each end, each end checked on its own. So "abc loses only its
	 * leading quote, and a lone quote character becomes an empty string.
	 */
	public static String RemoveStartEndQuotes(String value) {
		if (value.startsWith("\"")) {
			value = value.substring(1);
		}
		if (value.endsWith("\"")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	/**
	 * Removes a prefix ignoring case, then also drops one following ':' or ';'. For example,
	 * ("TEL", "tel;x") gives "x". Text that does not start with the prefix is returned unchanged.
	 */
	public static String RemoveStartInvariant(String startInvariant,
			String value) {
		String valueToCompare = value.toUpperCase();
		String startInvariantToCompare = startInvariant.toUpperCase();

		if (valueToCompare.startsWith(startInvariantToCompare)) {
			value = value.substring(startInvariant.length());
			if (value.startsWith(":") || value.startsWith(";")) {
				value = value.substring(1);
			}
		}
		return value;
	}
	
	/**
	 * Decodes caret escapes in parameter values: ^n becomes the platform line separator, ^'
	 * becomes a double quote, and ^^ becomes a single caret.
	 */
	public static String ReplaceCircumflexParamEscapes(String value) {
		value = value.replace("^n", System.getProperty("line.separator"));
		value = value.replace("^'", "\"");
		value = value.replace("^^", "^");
		return value;
	}
}
