package com.calnetro.vcardunrecognized;

/**
 * Holds a fixed marker string for the unrecognized list.
 */
public class UnrecognizedListDummyName
{
	/**
	 * Dummy Name for the unrecognized List
	 */
	public static String UnrecongizedDummyStartsWith = "550e8400-e29b-11d4-a716-446655442000";
}
