/*
 * Lists the TEL TYPE parameter values for vCard 4.0 and delegates to EnumHelper in the same way as
 * TypeParamEnumTelV3V2. Unlike that enum, no constant carries display texts, so each data object
 * holds only the global type and the constant name. It adds text and textphone and has no msg or
 * pref. xMinusName and UnknownType serve as fallbacks and are the only candidates for
 * overrideData.
 */
package com.calnetro.vcardtel;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;

public enum TypeParamEnumTelV4 implements ISupportNoneStandardEnum<TypeParamEnumTelV4>
{
	text,
	voice,
	fax,
	cell,
	video,
	pager,
	textphone,
	bbs,
	modem,
	car,
	isdn,
    pcs,
	home(GlobalvCardEnum.home),
	work(GlobalvCardEnum.work),
	xMinusName(GlobalvCardEnum.xMinusName),
	UnknownType(GlobalvCardEnum.UnknownType)
	;

	private EnumDataNoneStandardSupport data;
	
	/**
	 * Constants declared without arguments come here and get a null global type.
	 */
	private   TypeParamEnumTelV4()
	{
		this(null);
	}	
	private   TypeParamEnumTelV4(GlobalvCardEnum globalType)
	{
		// toString() is Enum's name, so textphone stores "textphone".
		data=new EnumDataNoneStandardSupport(globalType,toString());
	}	
	@Override
	public String toString(vCardVersion ver)
	{
		return EnumHelper.toString(this, ver);
	}
	
	@Override
	public TypeParamEnumTelV4 toType(String value)
	{
		return EnumHelper.toType(this, value);
	}
	public EnumDataNoneStandardSupport getData()
	{
		return this.data;
	}
	@Override
	public TypeParamEnumTelV4[] getValues() 
	{
		return TypeParamEnumTelV4.values();
	}
	@Override
	public ISupportNoneStandardEnum<TypeParamEnumTelV4> getExperimentalType() {
		return xMinusName;
	}
	@Override
	public ISupportNoneStandardEnum<TypeParamEnumTelV4> getUnknownType() 
	{
		return UnknownType;
	}
	@Override
	public void overrideData(EnumDataNoneStandardSupport data) 
	{
		if(GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
		{
			this.data=data;
		}
	}
	@Override
	public boolean equalsEnum(ISupportNoneStandardEnum<TypeParamEnumTelV4> obj) {
		return this==obj;
	}
}
