/*
 * Kinds of parser metadata; the only kind is a hash of the parsed strings.
 */
package com.calnetro.parserinformations;

public enum ParserInformationType
{
	HashOfParsedStrings;
}
