/*
 * Enumeration values that convert from text, list all values and expose their data.
 */
package com.calnetro.interfaces;

import com.calnetro.enums.EnumData;

public interface IToEnumParam<T> extends IConvertToText
{
	IToEnumParam<T> toType(String valuePart);
	
	T[] getValues();
	
	EnumData getData();
}
