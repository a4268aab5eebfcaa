/*
 * Phonetic first name property with prefix X-PHONETIC-FIRST-NAME. Cloning returns a fresh instance
 * without the stored name.
 */
package com.calnetro.phoneticname;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;

public class vCardPhoneticNameFirst extends vCardBasePhoneticName
{
	public vCardPhoneticNameFirst()
	{
		super(ElementType.PhoneticNameFirst, "X-PHONETIC-FIRST-NAME");
	}
	
	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		return new vCardPhoneticNameFirst();
	}
}
