/*
 * Keeps the CHARSET parameter as its raw name string, accepted for versions 3.0 and 2.1 through
 * VersionHelper. tryGetCharset converts the name into a java.nio Charset on demand. If the name
 * can't be resolved, the failure is logged and null is returned instead of an exception, so
 * callers must handle null.
 */
package com.calnetro.vcardparam;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.nio.charset.Charset;
import java.util.List;

/**
 * https://tools.ietf.org/html/rfc2425
 * https://tools.ietf.org/html/rfc2426
 * charset-param = "CHARSET" "=" charset-value
 * charset-value = "UTF-8" / "ISO-8859-1" / "US-ASCII"
 *               / iana-token / x-name
 *              ; This parameter MAY be applied to a "text" value
 *              ; property value or the "NOTE" property.
 * Example: CHARSET="iso-8859-1" 
 */
public class vCardParamCharset  extends vCardParseElement  
{
    private String charset;
    
    public vCardParamCharset()
    {
        super(ElementType.ParamCharset, "CHARSET");
    }
    
    public String getCharset() {
        return charset;
    }
     
    /**
     * Returns null when the name is null or empty. It also returns null when Charset.forName
     * throws, for example for an unknown or illegal name, in which case the exception is logged
     * first.
     */
    public Charset tryGetCharset() 
    {
        Charset charsetEx = null;
        try 
        {
            if(!StringUtilsNew.IsNullOrEmpty(charset))
              charsetEx = Charset.forName(charset);
        } catch (Exception ex) 
        {
              MyLogger.Log(ex, "Error creating charset from chartset name:" + charset); 
        }
        return charsetEx;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
    
    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity) 
    {
      // Stores the text between the first and second "=" exactly as written.
      this.setCharset(line.split("=")[1]);
    }

    @Override
    public String toStringConcrete(vCardVersion vCardVersion) {
        // Uses EscapeChars on output, while LANGUAGE and LABEL use EscapeParamChars.
        return "CHARSET=" + StringUtilsNew.EscapeChars(charset);
    }
    
    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion)
    {   
        return VersionHelper.CheckVersionAllowOnlyThreeZeroTwoOne(vCardVersion);
    } 
}
