/*
 * Holds a vCard TZ value and its params. Parsing picks a strategy for the version, and that
 * strategy stores the text through setTimezone. toStringConcrete writes TZ, the params, a colon
 * and the escaped timezone. The second constructor lets another element type reuse the same TZ
 * name and handling.
 */
package com.calnetro.vcardtz;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardTZ extends vCardParseElementWithParams
{
	private String timezone;

	public vCardTZ()
	{
		super(ElementType.TZ, "TZ");
	}

	/**
	 * Passes the given type to the base class while keeping the property name TZ.
	 */
	public vCardTZ(IElementType elementType)
	{
		super(elementType, "TZ");
	}

	@Override
	protected void ParseConcrete(final vCardVersion version, final String value, final List<Byte> allBytes) 
	{
		vCardTZStrategieFactory factory = new vCardTZStrategieFactory();

		factory.GetStrategie(version).Parse(version, this, value, allBytes);
	}

	public String getTimezone()
	{
		return timezone;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version) 
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(vCardVersion version) 
	{
		return "TZ" + this.paramsToString(version) + ":" + StringUtilsNew.EscapeChars(this.timezone);
	}
}
