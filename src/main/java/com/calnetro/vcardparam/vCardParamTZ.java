/*
 * Writes a timezone parameter as TZ="…" and restricts it to vCard 4.0 through VersionHelper. The
 * timezone value itself is held by vCardTZ, and the constructor hands it ElementType.ParamTZ.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardtz.vCardTZ;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

public class vCardParamTZ extends vCardTZ
{	
	public vCardParamTZ()
    {	
		super(ElementType.ParamTZ);
    }
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		String text ="TZ=";
        // The value is always quoted. A timezone text T is written as TZ="T" once parameter
        // characters are escaped.
        text += "\"" + StringUtilsNew.EscapeParamChars(getTimezone()) + "\"";
		return text;
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyFourZero(version);
	}
}
