package com.calnetro.interfaces;

import com.calnetro.enums.EnumDataNoneStandardSupport;

/**
 * Set common interface methods for all enumerations supporting none standard values
 */
public interface ISupportNoneStandardEnum<T> extends IToEnumParam<T>
{
	boolean equalsEnum(ISupportNoneStandardEnum<T> otherMarital);
	
	ISupportNoneStandardEnum<T> getUnknownType();
	
	ISupportNoneStandardEnum<T> getExperimentalType();
	
	/**
	 * Narrows IToEnumParam.getData to the none standard data type.
	 */
	EnumDataNoneStandardSupport getData();
	
	/**
	 * Replaces the data this value reports from then on.
	 */
	void overrideData(EnumDataNoneStandardSupport enumData);
}
