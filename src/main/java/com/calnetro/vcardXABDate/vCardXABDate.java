/*
 * Holds one X-ABDATE property as a raw string and hands parsing to a strategy chosen by version.
 * ParseConcrete asks a fresh factory for that strategy, which fills the value and parameters on
 * this element. toStringConcrete writes them back as the name, the parameters, a colon and the
 * value.
 */
package com.calnetro.vcardXABDate;

import com.calnetro.enums.ElementType;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABDate extends vCardParseElementWithParams implements IvCardParseElementCloneable
{

	private String value;

	public vCardXABDate()
	{
		super(ElementType.XPerimentalABDate, "X-ABDATE");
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
	 * Parses the stored text with vCardDateParser.tryParsevCardDate on every call and caches
	 * nothing, so a later setValue changes the next result.
	 */
	public vCardDateParser.vCardDate tryGetAsVCardDate()
	{
		return vCardDateParser.tryParsevCardDate(this.getValue());
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String value, List<Byte> data)
	{
		new vCardXABDateStrategieFactory().GetStrategie(version).Parse(version, this, value, data);
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		return "X-ABDATE" + paramsToString(version) + ":" + this.getValue();
	}

	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		// Returns a new element with no value or parameters carried over.
		return new vCardXABDate();
	}
}
