/*
 * A death date element that parses under DEATHDATE, X-DEATHDATE or DDAY, with a clone that carries
 * no data.
 */
package com.calnetro.vcarddeathdate;

import com.calnetro.datehelper.vCardDateObject;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;

public class vCardDeathDate extends vCardDateObject 
{
	public vCardDeathDate()
	{
		super(ElementType.DeathDate,"DEATHDATE","X-DEATHDATE","DDAY");
	}
	public IvCardParseElementCloneable CloneWithoutData() 
	{		
		return new vCardDeathDate();
	}
}
