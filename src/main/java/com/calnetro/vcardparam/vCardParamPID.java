/*
 * Keeps the PID parameter as one string, accepted for vCard 4.0. The comma-separated pid list is
 * neither split nor validated, so it is written back as it was read.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 *  property parameter  = "PID" "=" pid-value
                          *("," pid-value)

    pid-value           = text
 */
public class vCardParamPID extends vCardParseElement
{
    private String value;
    
    public vCardParamPID()
    {
        super(ElementType.ParamPID, "PID");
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
      // "PID=1.1,2" stores "1.1,2" unchanged. A line without "=" has no index 1.
      this.setValue(line.split("=")[1]);
    }

    @Override
     public String toStringConcrete(vCardVersion vCardVersion)
    {
        // Escapes the whole list as one string with EscapeChars.
        return "PID=" + StringUtilsNew.EscapeChars(this.value);
    }

    @Override
     public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
