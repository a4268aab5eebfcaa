package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * The property parameters may be specified on any property in a vCard.
 * They provide parameter information for the property for which it is included.
 * The property parameters can be machine readable and/or human readable.
 * 
 * Used to specify the string to be used for national-language-specific sorting. 
 */
public class vCardParamSortAs extends vCardParseElement
{
	/**
	 * Raw sort string, stored without the surrounding quotes or escaping that toStringConcrete
	 * adds.
	 */
	private String value;
	
    public vCardParamSortAs()
    {		
    	super(ElementType.ParamSortAs, "SORT-AS");
    }
    
	public String getValue() 
	{
		return value;
	}

	public void setValue(String value) 
	{
		this.value = value;
	}

	/**
	 * Expects input of the form SORT-AS=value and keeps the text after the '=', without surrounding quotes.
	 */
	@Override
	protected void ParseConcrete(vCardVersion version, 
			String input, List<Byte> remainingBytes)
	{
		String[] split = input.split("=");
		String parsed = split[1];
		if (parsed.length() >= 2 && parsed.startsWith("\"") && parsed.endsWith("\""))
		{
			parsed = parsed.substring(1, parsed.length() - 1);
		}
    	setValue(parsed);
	}
	
	/**
	 * Always writes the value quoted and escaped, e.g. SORT-AS="Doe,John".
	 */
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		String text ="SORT-AS=";
		text += "\"" + StringUtilsNew.EscapeChars(value) + "\"";
		return text;
	}
	
	/**
	 * Accepted only for vCard 4.0.
	 */
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyFourZero(version);
	}
}
