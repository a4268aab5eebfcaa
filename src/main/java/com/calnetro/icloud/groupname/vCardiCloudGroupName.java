/*
 * Writes a vCard N property whose value is a single group name string. The name is either set
 * directly or assembled from a vCardName. Output is N, then the parameters, a colon and the
 * escaped name. Parsing throws UnsupportedOperationException, so values reach this element only
 * through the constructors or the setter.
 */
package com.calnetro.icloud.groupname;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardiCloudGroupName extends vCardParseElementWithParams implements IvCardParseElementCloneable
{
	/**
	 * Instantiates a new iCloud group name.
	 */
	public vCardiCloudGroupName()
	{
		super(ElementType.Name, "N");
	}
	
	/**
	 * Parts are appended in the order first, last, additional names, honorific prefixes and
	 * honorific suffixes. Null or empty parts are skipped, and a space is added only when text
	 * already precedes the part. For example, first "Ann", last empty and suffix "Jr" give "Ann
	 * Jr". A null argument leaves groupName null.
	 */
	public vCardiCloudGroupName(vCardName names)
	{
		this();
		if(names !=null)
		{
			String name="";
			if(!StringUtilsNew.IsNullOrEmpty(names.getFirstName()))
			{
				name+=names.getFirstName();
			}
			if(!StringUtilsNew.IsNullOrEmpty(names.getLastName()))
			{
				if(!StringUtilsNew.IsNullOrEmpty(name))
				{
					name+=" ";
				}
				name+=names.getLastName();
			}
			if(!StringUtilsNew.IsNullOrEmpty(names.getAdditionalNames()))
			{
				if(!StringUtilsNew.IsNullOrEmpty(name))
				{
					name+=" ";
				}
				name+=names.getAdditionalNames();
			}
			if(!StringUtilsNew.IsNullOrEmpty(names.getHonorificPrefixes()))
			{
				if(!StringUtilsNew.IsNullOrEmpty(name))
				{
					name+=" ";
				}
				name+=names.getHonorificPrefixes();
			}
			if(!StringUtilsNew.IsNullOrEmpty(names.getHonorificSuffixes()))
			{
				if(!StringUtilsNew.IsNullOrEmpty(name))
				{
					name+=" ";
				}
				name+=names.getHonorificSuffixes();
			}
			groupName=name;
		}
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, String dataAfterStartsWith, List<Byte> bytes)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		return "N" + paramsToString(version) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(groupName);
	}
	
	private String groupName;
	
	public String getGroupName()
	{
		return groupName;
	}
	
	/**
	 * Sets the group name.
	 *
	 * @param groupName
	 *            the new group name
	 */
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
	
	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		// Returns a new empty element; the group name is not carried over.
		return new vCardiCloudGroupName();
	}
}
