/*
 * Lists the email TYPE values for vCard 2.1 and 3.0, each bound to the text it is written as in
 * 2.1, and some also to a shared global value. Text conversion in both directions goes to
 * EnumHelper, which works from each constant's data. xMinusName and UnknownType stand for
 * non-standard and unrecognized values.
 */
package com.calnetro.vcardemail;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.enums.VersionDisplayText;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public enum MailTypeEnumV3V2 implements ISupportNoneStandardEnum<MailTypeEnumV3V2>{
	internet(new VersionDisplayText(vCardVersionEnum.TwoOne,"INTERNET")),
	x400(new VersionDisplayText(vCardVersionEnum.TwoOne,"X400")),
	iref(new VersionDisplayText(vCardVersionEnum.TwoOne,"IREF")),
	pref(GlobalvCardEnum.pref,new VersionDisplayText(vCardVersionEnum.TwoOne,"PREF")),
	home(GlobalvCardEnum.home,new VersionDisplayText(vCardVersionEnum.TwoOne,"HOME")),
	work(GlobalvCardEnum.work,new VersionDisplayText(vCardVersionEnum.TwoOne,"WORK")),
	other(new VersionDisplayText(vCardVersionEnum.TwoOne,"OTHER")),
	/**
	 * Carries no display text of its own; its text comes from the global value or from later
	 * overrideData calls.
	 */
	xMinusName(GlobalvCardEnum.xMinusName),
	UnknownType(GlobalvCardEnum.UnknownType);
	
	/**
	 * Not final: overrideData can replace it, and since each enum constant is a single shared
	 * instance, the change is seen everywhere.
	 */
	private EnumDataNoneStandardSupport data;
	
	MailTypeEnumV3V2(GlobalvCardEnum gce, VersionDisplayText... versionDisplayTextes)
	{
		// toString() with no arguments is Enum's own, giving the constant's name, for example
		// "home".
		data = new EnumDataNoneStandardSupport(gce,this.toString(),versionDisplayTextes);
	}
	MailTypeEnumV3V2(VersionDisplayText... versionDisplayTextes)
	{
		// A null global value marks types such as internet or x400 that have no shared global
		// counterpart.
		data = new EnumDataNoneStandardSupport(null,this.toString(),versionDisplayTextes);
	}
	//ENUM HELPER
	public String toString(vCardVersion version)
	{
		return EnumHelper.toString(this, version);
	}
	public MailTypeEnumV3V2 toType(String string)
	{				
		return EnumHelper.toType(this, string);
	}
	public EnumDataNoneStandardSupport getData()
	{
		return this.data;
	}
	public MailTypeEnumV3V2[] getValues()
	{
		return MailTypeEnumV3V2.values();
	}
	public ISupportNoneStandardEnum<MailTypeEnumV3V2> getExperimentalType()
	{
		return MailTypeEnumV3V2.xMinusName;
	}
	public ISupportNoneStandardEnum<MailTypeEnumV3V2> getUnknownType()
	{
		return MailTypeEnumV3V2.UnknownType;
	}
	public void overrideData(EnumDataNoneStandardSupport data)
	{
		// Only a constant that GlobalvCardEnum.isGlobalEnumXMinusOrUnknown accepts takes the new
		// data; for any other constant the call does nothing.
		if(GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
			this.data = data;
	}
	public boolean equalsEnum(ISupportNoneStandardEnum<MailTypeEnumV3V2> enumVar)
	{
		// Enum equality is identity, so only the same constant matches.
		return this.equals(enumVar);
	}
}
