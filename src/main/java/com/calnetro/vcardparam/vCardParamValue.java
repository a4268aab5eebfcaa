/*
 * Parses and writes the VALUE parameter for every version. It keeps one ValueEnum, which is null
 * until a recognized value is parsed or set.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.ElementType;
import com.calnetro.enums.ValueEnum;
import com.calnetro.interfaces.IvCardParamCheckParseSuccess;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * VALUE parameter, parsed for vCard 2.1, 3.0 and 4.0.
 */
public class vCardParamValue extends vCardParseElement implements IvCardParamCheckParseSuccess
{
	private ValueEnum value;
	
    public vCardParamValue()
    {		
    	super(ElementType.ParamValue, "VALUE");
    }
    
	public ValueEnum getValue() 
	{
		return value;
	}

	public void setValue(ValueEnum value) 
	{
		this.value = value;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, 
			String input, List<Byte> remainingBytes)
	{
		// Without an '=' the split has one part, so the current value is left unchanged.
		String[] split = input.split("=");
    	if (split.length >= 2)
    	{
    		// ValueEnum.bool only serves as the entry point for toType. An unrecognized text
    		// yields whatever toType returns, possibly null.
    		setValue(ValueEnum.bool.toType(split[1]));
    	}
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// The value must be non-null here, since it is dereferenced directly.
		return "VALUE=" + value.toString(version);
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public boolean HasParsedValuesSuccessfull() 
	{
		return this.value != null;
	}
}
