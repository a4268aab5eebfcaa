/*
 * Base for vCard elements that stores the element's IElementType and sends toString(version)
 * through CheckVersionSupported before handing the text output to the subclass's toStringConcrete.
 */
package com.calnetro;

import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

public abstract class vCardElement  implements IvCardElement
{
	
	private IElementType IElementType;
	
	public vCardElement(IElementType IElementType)
	{
		this.IElementType = IElementType;
	}
	
	@Override
	public IElementType GetIElementType()
	{
		return IElementType;
	}

	@Override
	public String toString(vCardVersion version)
	{
		if(!CheckVersionSupported(version))
		{
			VersionHelper.ThrowVersionNotSupportedException();
		}
		
		return toStringConcrete(version);
	}
	
	public abstract String toStringConcrete(vCardVersion version);
	
}
