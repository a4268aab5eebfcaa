/*
 * A vCard element that renders to text, checks version support and reports its type.
 */
package com.calnetro.interfaces;

import com.calnetro.vcardversion.IAllowsToCheckVersion;

public interface IvCardElement extends IConvertToText, IAllowsToCheckVersion
{
	IElementType GetIElementType();
}
