/*
 * Holds the ENCODING parameter as an EncodingTypeEnum, accepted for versions 3.0 and 2.1 through
 * VersionHelper. The text after "=" is resolved through EncodingTypeEnum.toType.
 * HasParsedValuesSuccessfull lets callers detect a value that resolved to null. The strategies
 * pass this parameter on to CharsetAndEncodingHelper to decode property values.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.interfaces.IvCardParamCheckParseSuccess;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * https://tools.ietf.org/html/rfc2425
 * https://tools.ietf.org/html/rfc2426
 * 
 * encoding-param = "ENCODING" "=" ("8BIT" / "BASE64" / "QUOTED-PRINTABLE")
 * encoding-param =/ "B"
 * Example: KEY;ENCODING=BASE64:<data…>
 */

public class vCardParamEncoding extends vCardParseElement implements IvCardParamCheckParseSuccess
{
    /**
     * Null until parsed, and toStringConcrete calls a method on it, so writing needs a parsed or
     * set value.
     */
    private EncodingTypeEnum encoding;
    
    public vCardParamEncoding()
    {
        super(ElementType.ParamEncoding, "ENCODING");
    }
    
    public EncodingTypeEnum getEncoding() {
        return encoding;
    }

    public void setEncoding(EncodingTypeEnum encoding) {
        this.encoding = encoding;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity) 
    { 
        // "ENCODING=BASE64" gives "BASE64", and a line without "=" has no index 1.
        String encodingStringType = line.split("=")[1]; 
        // b serves only as the receiver, and the lookup result depends only on the string.
        this.setEncoding(EncodingTypeEnum.b.toType(encodingStringType));
    }
    
    @Override
    public String toStringConcrete(vCardVersion vCardVersion) 
    {
        return "ENCODING=" + this.getEncoding().toString(vCardVersion);
    }
    
    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        return VersionHelper.CheckVersionAllowOnlyThreeZeroTwoOne(vCardVersion);
    }
    
     @Override
    public boolean HasParsedValuesSuccessfull() 
    {
        return this.getEncoding() != null;
    }
}
