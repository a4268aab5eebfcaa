/*
 * A date element for anniversaries that accepts four property names when parsing, and writes
 * itself back under one of two names depending on the target version.
 */
package com.calnetro.vcardanniversary;

import com.calnetro.datehelper.vCardDateObject;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardAnniversary extends vCardDateObject
{
	public vCardAnniversary()
	{
		super(ElementType.Anniversary,"ANNIVERSARY","X-ANNIVERSARY","X-KADDRESSBOOK-X-Anniversary","X-EVOLUTION-ANNIVERSARY");
	}
	public IvCardParseElementCloneable CloneWithoutData() 
	{		
		return new vCardAnniversary();
	}
	public String toStringConcrete(vCardVersion version)
	{
		String key = "ANNIVERSARY";
		// Only a 4.0 target keeps ANNIVERSARY. A null version or any other version writes
		// X-ANNIVERSARY, so an anniversary read from one version can be written under a different
		// name.
		if(version == null || version.getVersion() != vCardVersionEnum.FourZero)
			key = "X-ANNIVERSARY";
		return key + paramsToString(version) + ":" + this.getValue();
	}	
}
