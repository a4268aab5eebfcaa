/*
 * Lists the type values an ADR property may carry in vCard 2.1 and 3.0. Each value wraps an
 * EnumDataNoneStandardSupport that EnumHelper uses for text conversion. Seven constants add a 2.1
 * display text, and home, work and pref also link to a GlobalvCardEnum value. xMinusName and
 * UnknownType are the experimental and unknown fallbacks that the two getters return, and they are
 * the only constants whose data overrideData is meant to replace.
 */
package com.calnetro.vcardadr;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.enums.VersionDisplayText;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public enum ADRTypeEnumV3V2 implements ISupportNoneStandardEnum<ADRTypeEnumV3V2>
{
	/**
	 * Java picks each constructor by the shape of its arguments. intl, postal, parcel and dom use
	 * the VersionDisplayText varargs form, and home, work and pref use the global-plus-varargs
	 * form. The last two constants use the single GlobalvCardEnum form.
	 */
	intl(new VersionDisplayText(vCardVersionEnum.TwoOne, "INTL")),
	postal(new VersionDisplayText(vCardVersionEnum.TwoOne, "POSTAL")), parcel(new VersionDisplayText(vCardVersionEnum.TwoOne, "PARCEL")),
	home(GlobalvCardEnum.home, new VersionDisplayText(vCardVersionEnum.TwoOne, "HOME")),
	work(GlobalvCardEnum.work, new VersionDisplayText(vCardVersionEnum.TwoOne, "WORK")),
	pref(GlobalvCardEnum.pref, new VersionDisplayText(vCardVersionEnum.TwoOne, "PREF")),
	dom(new VersionDisplayText(vCardVersionEnum.TwoOne, "DOM")),
	xMinusName(GlobalvCardEnum.xMinusName), UnknownType(GlobalvCardEnum.UnknownType);

	/**
	 * This field is not final because overrideData swaps it. Enum constants are shared singletons,
	 * so a replacement is seen by every user of that constant.
	 */
	private EnumDataNoneStandardSupport data;
	private ADRTypeEnumV3V2()
	{
		data = new EnumDataNoneStandardSupport(null, this.toString());
	}

	private ADRTypeEnumV3V2(GlobalvCardEnum globabl)
	{
		data = new EnumDataNoneStandardSupport(globabl, this.toString());
	}

	private ADRTypeEnumV3V2(String displayname)
	{
		data = new EnumDataNoneStandardSupport(null, displayname);
	}

	private ADRTypeEnumV3V2(GlobalvCardEnum globabl, String displayname)
	{
		data = new EnumDataNoneStandardSupport(globabl, this.toString());
	}

	private ADRTypeEnumV3V2(GlobalvCardEnum globabl, VersionDisplayText... displayText)
	{
		data = new EnumDataNoneStandardSupport(globabl, this.toString(), displayText);
	}

	private ADRTypeEnumV3V2(VersionDisplayText... displayText)
	{
		data = new EnumDataNoneStandardSupport(null, this.toString(), displayText);
	}

	@Override
	public String toString(vCardVersion version)
	{
		return EnumHelper.toString(this, version);
	}

	@Override
	public ADRTypeEnumV3V2 toType(String value)
	{
		return EnumHelper.toType(this, value);
	}

	@Override
	public EnumDataNoneStandardSupport getData()
	{
		return this.data;
	}

	@Override
	public ADRTypeEnumV3V2[] getValues()
	{
		return ADRTypeEnumV3V2.values();
	}

	@Override
	public ISupportNoneStandardEnum<ADRTypeEnumV3V2> getExperimentalType()
	{
		return ADRTypeEnumV3V2.xMinusName;
	}

	@Override
	public ISupportNoneStandardEnum<ADRTypeEnumV3V2> getUnknownType()
	{
		return ADRTypeEnumV3V2.UnknownType;
	}

	@Override
	public void overrideData(EnumDataNoneStandardSupport data)
	{
		// The guard keeps the fixed data of the standard constants.
		if (GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
		{
			this.data = data;
		}
	}

	@Override
	public boolean equalsEnum(ISupportNoneStandardEnum<ADRTypeEnumV3V2> typ)
	{
		return this == typ;
	}
}
