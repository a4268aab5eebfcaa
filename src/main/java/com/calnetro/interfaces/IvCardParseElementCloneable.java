package com.calnetro.interfaces;

/**
 * The Interface IvCardParseElementCloneable is for elements which are non single and can occur multiple times, not a
 * ContainerElement
 * 
 */
public interface IvCardParseElementCloneable<T extends IvCardParseElementCloneable> extends IvCardParseElement
{
	/**
	 * Returns a fresh instance of the same type with no data; field values are not copied.
	 */
	T CloneWithoutData();
}
