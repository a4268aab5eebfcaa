/*
 * Declares three constants, in the order of their stored numbers.
 */
package com.taltarel.android.appdatabase;

/** vCard version a card was imported with; stored as 0, 1, 2 in VCard.vCardVersion. */
public enum vCardVersionAppDB
{
	TwoOne, ThreeZero, FourZero
}
