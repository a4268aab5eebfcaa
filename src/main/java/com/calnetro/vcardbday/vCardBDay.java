/*
 * A birthday date element, recognized only under the BDAY name, with a clone that carries no data.
 */
package com.calnetro.vcardbday;

import com.calnetro.datehelper.vCardDateObject;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;

public class vCardBDay extends vCardDateObject
{
	public vCardBDay()
	{
		super(ElementType.BDAY,"BDAY");		
	}
	public IvCardParseElementCloneable CloneWithoutData() 
	{		
		return new vCardBDay();
	}	
}
