/*
 * Keeps a line that no other element recognized. The whole input text is its value, and it is
 * written back unchanged.
 */
package com.calnetro.vcardunrecognized;

import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardUnrecognized extends vCardParseElement
{

	private String value;

	public vCardUnrecognized()
	{
		// The name is null because this element has no fixed property name.
		super(ElementType.Unrecognized, null);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String parserString, List<Byte> data)
	{
		// The version and the bytes are ignored, and the full parser string is kept.
		setValue(parserString);
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion Version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(Version);
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// Returns null if nothing was ever parsed.
		return getValue();
	}
}
