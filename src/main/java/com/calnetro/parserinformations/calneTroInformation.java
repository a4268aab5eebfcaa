/*
 * Holds a typed parser metadata value as a vCard element with a null prefix. It accepts every
 * version, and its parse step does nothing. Its text form is null, so it adds no property line of
 * its own.
 */
package com.calnetro.parserinformations;

import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class calneTroInformation extends vCardParseElement
{
	private ParserInformationType type;
	
	private String value;
	
	/**
	 * Instantiates a new parser information.
	 */
	public calneTroInformation(ParserInformationType type, String value)
	{
		super(ElementType.ParserInformation, null);
		this.type = type;
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public ParserInformationType getType()
	{
		return type;
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, String dataAfterStartsWith, List<Byte> doubleEncodedBytes)
	{
		// Parser information is never read from a vCard
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// Returns null for every version instead of producing a property line.
		return null;
	}
}
