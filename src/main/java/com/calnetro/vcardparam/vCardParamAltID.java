/*
 * Parses and writes the ALTID parameter as an integer, gated to vCard 4.0 through VersionHelper.
 * The value stays 1 until a line is parsed.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardParamAltID  extends vCardParseElement 
{
    private int value = 1;
    
    public vCardParamAltID()
    {
        super(ElementType.ParamALTID,"ALTID");
    }
    
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
        // "ALTID=2" gives 2. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and a line without "=" has no index 1.
        this.setValue(Integer.parseInt(line.split("=")[1]));
    }

    @Override
    public String toStringConcrete(vCardVersion vCardVersion) 
    {
        // Writes the number unquoted, for example "ALTID=2".
        return "ALTID=" + this.value;
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
