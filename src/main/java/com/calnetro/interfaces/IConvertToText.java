/*
 * Renders an element as text for a given vCard version.
 */
package com.calnetro.interfaces;

import com.calnetro.vcardversion.vCardVersion;

public interface IConvertToText
{
	String toString(vCardVersion version);
}
