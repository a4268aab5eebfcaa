/*
 * Lists the TEL TYPE parameter values used for vCard 2.1 and 3.0. Each constant builds an
 * EnumDataNoneStandardSupport when it is created, from an optional global type, its own constant
 * name and its display texts. Conversion to text for a given version, and from text back to a
 * constant, is handed to EnumHelper. xMinusName and UnknownType are returned as the experimental
 * and unknown fallbacks. Data is swapped only for constants that
 * GlobalvCardEnum.isGlobalEnumXMinusOrUnknown accepts.
 */
package com.calnetro.vcardtel;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.enums.VersionDisplayText;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public enum TypeParamEnumTelV3V2 implements ISupportNoneStandardEnum<TypeParamEnumTelV3V2>
{
	/**
	 * home, work and pref pass a global type through the first constructor; msg, voice and the
	 * others use the second one, which stores null as the global type.
	 */
	home(GlobalvCardEnum.home, new VersionDisplayText(vCardVersionEnum.TwoOne,"HOME")),
	msg(new VersionDisplayText(vCardVersionEnum.TwoOne,"MSG")),
	work(GlobalvCardEnum.work, new VersionDisplayText(vCardVersionEnum.TwoOne,"WORK")),
	pref(GlobalvCardEnum.pref, new VersionDisplayText(vCardVersionEnum.TwoOne,"PREF")),
	voice(new VersionDisplayText(vCardVersionEnum.TwoOne,"VOICE")),
	fax(new VersionDisplayText(vCardVersionEnum.TwoOne,"FAX")),
	cell(new VersionDisplayText(vCardVersionEnum.TwoOne,"CELL")),
	video(new VersionDisplayText(vCardVersionEnum.TwoOne,"VIDEO")),
	pager(new VersionDisplayText(vCardVersionEnum.TwoOne,"PAGER")),
	bbs(new VersionDisplayText(vCardVersionEnum.TwoOne,"BBS")),
	modem(new VersionDisplayText(vCardVersionEnum.TwoOne,"MODEM")),
	car(new VersionDisplayText(vCardVersionEnum.TwoOne,"CAR")),
	isdn(new VersionDisplayText(vCardVersionEnum.TwoOne,"ISDN")),
    pcs(new VersionDisplayText(vCardVersionEnum.TwoOne,"PCS")),
	/**
	 * These two pass no display texts, so the varargs array they hand on is empty.
	 */
	xMinusName(GlobalvCardEnum.xMinusName),
	UnknownType(GlobalvCardEnum.UnknownType)
	;

	/**
	 * Not final because overrideData can replace it; an enum constant is a single shared instance,
	 * so a replacement is seen by every user of that constant.
	 */
	private EnumDataNoneStandardSupport data;
	
	private   TypeParamEnumTelV3V2(GlobalvCardEnum globalType,VersionDisplayText... texts)
	{
		// The no-argument toString() here is Enum's own, which gives the constant name, so home
		// stores "home".
		data=new EnumDataNoneStandardSupport(globalType,toString(), texts);
	}
	private   TypeParamEnumTelV3V2(VersionDisplayText... texts)
	{
		data=new EnumDataNoneStandardSupport(null,toString(), texts);
	}	
	@Override
	public String toString(vCardVersion ver)
	{
		return EnumHelper.toString(this, ver);
	}
	
	@Override
	public TypeParamEnumTelV3V2 toType(String value)
	{
		return EnumHelper.toType(this, value);
	}
	public EnumDataNoneStandardSupport getData()
	{
		return this.data;
	}
	@Override
	public TypeParamEnumTelV3V2[] getValues() 
	{
		return TypeParamEnumTelV3V2.values();
	}

	public ISupportNoneStandardEnum<TypeParamEnumTelV3V2> getExperimentalType() {
		return xMinusName;
	}
	@Override
	public ISupportNoneStandardEnum<TypeParamEnumTelV3V2> getUnknownType() 
	{
		return UnknownType;
	}
	@Override
	public void overrideData(EnumDataNoneStandardSupport data) 
	{
		// For any other constant the call does nothing and the data from construction stays.
		if(GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
		{
			this.data=data;
		}
		
	}
	@Override
	public boolean equalsEnum(ISupportNoneStandardEnum<TypeParamEnumTelV3V2> obj) {
		// Reference equality is enough because each enum constant exists only once.
		return this==obj;
	}
}
