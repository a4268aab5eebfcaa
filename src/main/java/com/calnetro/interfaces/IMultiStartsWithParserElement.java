/*
 * Adds to that parse contract whether an element has several prefixes and which one was matched.
 */
package com.calnetro.interfaces;

public interface IMultiStartsWithParserElement extends IMultiStartsWithParsePreservation
{
	boolean HasMultipleStartsWith();
	
	String getIdentifiedStartsWith();

	boolean hasIdentifiedStartsWith();
}
