/*
 * Holds an int type code and an optional custom label, set only through the constructors.
 * isCustomType is true exactly when the label is non-null, e.g. (0, "Coach") gives true.
 */
package com.calnetro.typesupport;

public class CustomParamParsingResult
{
	private int type = 0;
	private String customType;
	
	public CustomParamParsingResult( int type)
	{
		this.setType(type);
	}
	
	public CustomParamParsingResult( int type, String customType)
	{
		this(type);
		this.setCustomType(customType);
	}

	public boolean isCustomType()
	{
		return this.getCustomType() != null;
	}
	
	public int getType()
	{
		return type;
	}
	private void setType(int type)
	{
		this.type = type;
	}
	
	public String getCustomType()
	{
		return customType;
	}
	private void setCustomType(String customType)
	{
		this.customType = customType;
	}
}
