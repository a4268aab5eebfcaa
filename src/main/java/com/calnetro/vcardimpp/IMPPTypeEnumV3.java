/*
 * Lists the TYPE parameter values accepted for IMPP in vCard 3.0, each holding an
 * EnumDataNoneStandardSupport built from its global counterpart, if it has one, and its own name.
 * toType and toString(version) pass this constant to EnumHelper. overrideData replaces the data
 * only when GlobalvCardEnum.isGlobalEnumXMinusOrUnknown accepts the constant; for any other
 * constant the call has no effect.
 */
package com.calnetro.vcardimpp;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;

public enum IMPPTypeEnumV3 implements ISupportNoneStandardEnum<IMPPTypeEnumV3> {
	personal, business, home(GlobalvCardEnum.home), work(GlobalvCardEnum.work), mobile, pref(GlobalvCardEnum.pref),
	xMinusName(GlobalvCardEnum.xMinusName), UnknownType(GlobalvCardEnum.UnknownType);

	private EnumDataNoneStandardSupport data;

	/**
	 * Constants without a global counterpart pass null, so personal, business and mobile get data
	 * with no global link.
	 */
	IMPPTypeEnumV3() {
		this(null);
	}

	IMPPTypeEnumV3(GlobalvCardEnum globalvCard) {
		// toString() is not overridden, so it returns the constant's name, and home is stored with
		// the text "home".
		data = new EnumDataNoneStandardSupport(globalvCard, toString());
	}

	@Override
	public EnumDataNoneStandardSupport getData() {
		return data;
	}

	@Override
	public ISupportNoneStandardEnum<IMPPTypeEnumV3> getExperimentalType() {
		return IMPPTypeEnumV3.xMinusName;
	}

	@Override
	public IMPPTypeEnumV3[] getValues() {
		return IMPPTypeEnumV3.values();
	}

	@Override
	public ISupportNoneStandardEnum<IMPPTypeEnumV3> getUnknownType() {
		return IMPPTypeEnumV3.UnknownType;
	}

	@Override
	public void overrideData(EnumDataNoneStandardSupport enumDataNoneStandardSupport) {
		if (GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this)) {
			data = enumDataNoneStandardSupport;
		}
	}

	@Override
	public boolean equalsEnum(ISupportNoneStandardEnum<IMPPTypeEnumV3> param) {
		return this == param;
	}

	@Override
	public IMPPTypeEnumV3 toType(String value) {
		return EnumHelper.toType(this, value);
	}

	@Override
	public String toString(vCardVersion version) {
		return EnumHelper.toString(this, version);
	}

}
