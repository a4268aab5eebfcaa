/*
 * Returns the telephone number unchanged; all three TEL strategies pass numbers through it before
 * storing them.
 */
package com.calnetro.vcardtel;

public class vCardTelStrategieHelper
{	
	public static String HandleTelNumber(String value)
	{
		return value;
	}

}
