package com.calnetro.interfaces;

import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * If an normal property can be parsed an IVCardParseableElement interface is used
 * 
 * 
 */
public interface IvCardParseElement extends IvCardElement
{
	void Parse(vCardVersion version, String dataAfterStartsWith, List<Byte> doubleEncodedBytes);
	
	/**
	 * Decides whether a line's start token belongs to this element.
	 */
	boolean CompareStartsWith(String startsWith);
	
	boolean HasDefinedStartsWith();
	
	/**
	 * An element may answer to more than one start token.
	 */
	String[] GetStartsWith();
}
