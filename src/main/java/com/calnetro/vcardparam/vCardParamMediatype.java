/*
 * Keeps the MEDIATYPE parameter as a raw type/subtype string, accepted for vCard 4.0. It takes the
 * text after "=" on input and escapes it with EscapeChars on output.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * 
 *  property parameter = "MEDIATYPE" "=" medaitype-value
   medaitype-value     = type-ireg-name "/" subtype-ireg-name
 * Example: PHOTO;MEDIATYPE=image/jpeg:http://photos.example/photo.jpg
 */
public class vCardParamMediatype extends vCardParseElement
{
    private String value;
    
    public vCardParamMediatype()
    {
        super(ElementType.ParamMediatype, "MEDIATYPE");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
        // "MEDIATYPE=image/jpeg" gives "image/jpeg". The slash is kept because only "=" separates
        // parts, and a line without "=" has no index 1.
        this.setValue(line.split("=")[1]);
    }
    
    @Override
    public String toStringConcrete(vCardVersion vCardVersion)
    {
        // Uses EscapeChars, the same escaping as CHARSET and PID, rather than the EscapeParamChars
        // used by LANGUAGE and LABEL.
        return "MEDIATYPE=" + StringUtilsNew.EscapeChars(this.value);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion)
    {
        return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
