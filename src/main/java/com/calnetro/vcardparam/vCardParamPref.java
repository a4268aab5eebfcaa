/*
 * Holds the PREF parameter as an integer, accepted for vCard 4.0. Every value passed to setValue,
 * whether parsed or set directly, is clamped into the 1 to 100 range of the grammar, and the
 * default is 1. A line with no value after "=" is logged and leaves the current value in place.
 */
package com.calnetro.vcardparam;

import com.listutils.ArrayHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 *  property parameter = "PREF" "=" integer

    integer            = 1*2DIGIT / "100"
                           ; value MUST be in the range 1-100
    ;Example: PREF=1
 */
public class vCardParamPref extends vCardParseElement 
{
    private int value = 1;
    
    public vCardParamPref()
    {
        super(ElementType.ParamPREF, "PREF");
    }

    public int getValue() {
        return value;
    }

    /**
     * Clamping replaces out-of-range input rather than rejecting it: 250 becomes 100, and 0 or -5
     * becomes 1.
     */
    public void setValue(int value) 
    {
        if(value > 100)
            value = 100;
        
        if(value < 1)
            value = 1;
            
        this.value = value;
    }
    
    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity) 
    {
      String[] part = line.split("=");
      
      // "PREF=" splits to just ["PREF"] because String.split drops trailing empty strings, so this
      // branch logs it and keeps the value. "PREF=a" reaches parseInt and throws
      // NumberFormatException.
      if(ArrayHelper.HasIndex(part, 1))
         this.setValue(Integer.parseInt(part[1]));
      else
         MyLogger.Log(MessageType.Info, "Pref param is broken:" + line);
    }
    
    @Override
    public String toStringConcrete(vCardVersion vCardVersion)
    {
        // The value is already clamped, so the output always lies between PREF=1 and PREF=100.
        return "PREF=" + value;
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion)
    {
       return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
