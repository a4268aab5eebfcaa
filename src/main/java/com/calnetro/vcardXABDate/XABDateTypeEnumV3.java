/*
 * Defines the one type value, pref, that the vCard 3.0 X-ABDATE strategy accepts on its type
 * parameter, and links it to GlobalvCardEnum.pref. Conversion to and from text goes through
 * EnumHelper, which reads the EnumData each constant builds.
 */
package com.calnetro.vcardXABDate;

import com.calnetro.enums.EnumData;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

public enum XABDateTypeEnumV3 implements IToEnumParam<XABDateTypeEnumV3>
{
	pref(GlobalvCardEnum.pref);

	private final EnumData data;
	private XABDateTypeEnumV3()
	{
		this(null);
	}

	private XABDateTypeEnumV3(GlobalvCardEnum globabl)
	{
		// Inside an enum constructor toString() still returns the constant's name, so pref stores
		// the text pref next to its global counterpart.
		data = new EnumData(globabl, this.toString());
	}

	@Override
	public String toString(vCardVersion version)
	{
		return EnumHelper.toString(this, version);
	}

	@Override
	public XABDateTypeEnumV3 toType(String value)
	{
		return EnumHelper.toType(this, value);
	}

	@Override
	public EnumData getData()
	{
		return data;
	}

	@Override
	public XABDateTypeEnumV3[] getValues()
	{
		return XABDateTypeEnumV3.values();
	}
}
