package com.calnetro.interfaces;

/**
 * If element could not successfully parsed this interface is used
 */
public interface IvCardParamCheckParseSuccess
{
	/**
	 * False when the element's values could not be parsed.
	 */
	boolean HasParsedValuesSuccessfull();
}
