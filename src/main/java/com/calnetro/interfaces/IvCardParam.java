package com.calnetro.interfaces;

/**
 * If params could not successfully parsed this interface is used
 *
 */
public interface IvCardParam
{
	/**
	 * False when this parameter's text could not be parsed.
	 */
	boolean GetSuccessfullyParsedParam();
}
