/*
 * Keeps the LANGUAGE parameter as a raw string and delegates the version check to
 * VersionHelper.CheckVersionAllowOnlyAll. It parses the text after "=" and writes it back escaped
 * with EscapeParamChars.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 *  language-param  = "LANGUAGE" "=" language-value
    language-value  = Language-Tag
    Example: LANGUAGE=en
 */
public class vCardParamLanguage extends vCardParseElement
{   
    private String value;
    
    public vCardParamLanguage()
    {
        super(ElementType.ParamLanguage, "LANGUAGE");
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
      // "LANGUAGE=en" gives "en". Without a split limit, anything after a second "=" is dropped,
      // and a line without "=" has no index 1.
      this.setValue(line.split("=")[1]);
    }

    @Override
    public String toStringConcrete(vCardVersion vCardVersion)
    {
        // A null value is passed straight to EscapeParamChars, because nothing here checks for it.
        return "LANGUAGE=" + StringUtilsNew.EscapeParamChars(this.value);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) {
    return VersionHelper.CheckVersionAllowOnlyAll(vCardVersion);
    }
}
