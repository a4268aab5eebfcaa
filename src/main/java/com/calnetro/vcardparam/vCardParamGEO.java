/*
 * Writes a GEO parameter as a quoted geo URI, reusing vCardGEO's latitude and longitude under
 * ElementType.ParamGEO. Only the text form and the version check are overridden, gated to vCard
 * 4.0.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.ElementType;
import com.calnetro.vcardgeo.vCardGEO;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

/**
 * GEO parameter, written as a quoted geo URI.
 * Example: GEO="geo:12.34,56.78"
 */
public class vCardParamGEO extends vCardGEO
{
    public vCardParamGEO()
    {
       super(ElementType.ParamGEO);
    }
 
    @Override
    public String toStringConcrete(vCardVersion vCardVersion)
    {
        // With latitude 12.34 and longitude 56.78 this gives GEO="geo:12.34,56.78".
        return "GEO=\"geo:" + this.getLatitude() + "," + this.getLongitude() + "\"";
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) {
        return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
