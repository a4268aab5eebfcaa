/*
 * Phonetic last name property with prefix X-PHONETIC-LAST-NAME. Cloning returns a fresh instance
 * without the stored name.
 */
package com.calnetro.phoneticname;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;

public class vCardPhoneticNameLast extends vCardBasePhoneticName
{
	public vCardPhoneticNameLast()
	{
		super(ElementType.PhoneticNameLast, "X-PHONETIC-LAST-NAME");
	}
	
	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		return new vCardPhoneticNameLast();
	}
}
