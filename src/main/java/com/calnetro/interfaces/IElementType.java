/*
 * Supplies an element type's dictionary key and its base value for key generation.
 */
package com.calnetro.interfaces;

public interface IElementType
{
	String getTypeForDictionaryKey();
	
	String getBaseValueForKeyGeneration();
}
