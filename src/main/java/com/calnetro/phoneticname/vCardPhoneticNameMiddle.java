/*
 * Phonetic middle name property with prefix X-PHONETIC-MIDDLE-NAME. Cloning returns a fresh
 * instance without the stored name.
 */
package com.calnetro.phoneticname;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;

public class vCardPhoneticNameMiddle extends vCardBasePhoneticName
{
	public vCardPhoneticNameMiddle()
	{
		super(ElementType.PhoneticNameMiddle, "X-PHONETIC-MIDDLE-NAME");
	}
	
	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		return new vCardPhoneticNameMiddle();
	}
}
