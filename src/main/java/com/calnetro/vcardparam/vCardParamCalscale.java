/*
 * Holds the CALSCALE parameter as a CalscaleEnum, gated to vCard 4.0. Parsing maps the text after
 * "=" through CalscaleEnum.toType. HasParsedValuesSuccessfull reports whether that produced a
 * value, so callers of IvCardParamCheckParseSuccess can tell a recognized parameter from a failed
 * one.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.CalscaleEnum;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParamCheckParseSuccess;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * https://tools.ietf.org/html/rfc6350#page-11
 * parameter = cal-scale
 * cal-scale    = "CALSCALE" "=" calscale-value 
 * calscale-value    = "GREGORIAN" 
 *                  / iana-token 
 *                  / x-name
 *              ; Default is GREGORIAN 
 * Example: CALSCALE=gregorian
 */
public class vCardParamCalscale extends vCardParseElement implements IvCardParamCheckParseSuccess
{
    /**
     * Stays null until ParseConcrete sets it, and toStringConcrete dereferences it, so it must be
     * set before writing.
     */
    private CalscaleEnum calscale;
    
    public vCardParamCalscale()
    {
        super(ElementType.ParamCalscale, "CALSCALE");
    }
    
    public CalscaleEnum getCalscale() {
        return calscale;
    }

    public void setCalscale(CalscaleEnum calscale) {
        this.calscale = calscale;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
      // "CALSCALE=gregorian" gives "gregorian". Text after a second "=" is dropped, and a line
      // without "=" has no index 1.
      String calscaleParam = line.split("=")[1]; 
      // gregorian serves only as the receiver for the lookup, and the result depends only on
      // calscaleParam.
      this.setCalscale(CalscaleEnum.gregorian.toType(calscaleParam));
    }

    @Override
    public String toStringConcrete(vCardVersion vCardVersion) 
    {
        return "CALSCALE=" + this.getCalscale().toString(vCardVersion);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        // Accepted only for 4.0.
        return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }

    @Override
    public boolean HasParsedValuesSuccessfull() 
    {
        return this.getCalscale() != null;
    }
}
