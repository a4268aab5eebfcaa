/*
 * Holds one X-ABLABEL property as a display string. A strategy chosen per version parses it, and
 * toStringConcrete writes it back. The strategies unescape the text before calling setValue, while
 * writing emits the stored value right after the parameters and colon.
 */
package com.calnetro.vcardXABLabel;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABLabel extends vCardParseElementWithParams implements IvCardParseElementCloneable
{

	private String value;

	public vCardXABLabel()
	{
		super(ElementType.XPerimentalABLabel, "X-ABLABEL");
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
	protected void ParseConcrete(vCardVersion version, String value, List<Byte> data)
	{
		new vCardXABLabelStrategieFactory().GetStrategie(version).Parse(version, this, value, data);
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// The value is appended as stored, without an escaping step, and a null value comes out as
		// the text null.
		return "X-ABLabel" + paramsToString(version) + ":" + this.getValue();
	}

	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		return new vCardXABLabel();
	}
}
