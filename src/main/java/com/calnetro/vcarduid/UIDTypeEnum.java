/*
 * Enum of the UID TYPE values that a UID line may carry. Each constant keeps an EnumData, and the
 * interface methods hand that constant to EnumHelper for version-dependent text and lookups.
 */
package com.calnetro.vcarduid;

import com.calnetro.enums.EnumData;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.VersionDisplayText;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public enum UIDTypeEnum implements IToEnumParam<UIDTypeEnum>
{
	other(new VersionDisplayText(vCardVersionEnum.TwoOne, "OTHER"));
	
	private final EnumData data;
	
	/**
	 * this.toString() here is the inherited no-argument Enum version, so for other the EnumData
	 * gets the name "other" plus the single pair of TwoOne and "OTHER".
	 */
	UIDTypeEnum(VersionDisplayText ... versions)
	{
		this.data = new EnumData(null, this.toString(), versions);
	}
	
	UIDTypeEnum()
	{
		this.data = new EnumData(null, this.toString());
	}
	
	@Override
	public String toString(vCardVersion version)
	{
		return EnumHelper.toString(this,version);
	}
	
	@Override
	public UIDTypeEnum toType(String value)
	{
		return EnumHelper.toType(this, value);
	}
	
	@Override
	public EnumData getData()
	{
		return data;
	}
	
	@Override
	public UIDTypeEnum[] getValues()
	{
		return UIDTypeEnum.values();
	}
	
}
