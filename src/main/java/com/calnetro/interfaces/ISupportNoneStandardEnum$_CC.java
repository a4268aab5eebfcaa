package com.calnetro.interfaces;

import com.calnetro.enums.EnumData;

/**
 * Static companion delegating to the data of a none standard enumeration
 */
public final class ISupportNoneStandardEnum$_CC
{
	/**
	 * Static form of getData that only calls the instance method and returns it as plain EnumData.
	 */
	public static EnumData $default$getData(ISupportNoneStandardEnum _this)
	{
		return _this.getData();
	}
}
