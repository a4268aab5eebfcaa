/*
 * Models one ADR property as seven separate strings, from post office box to country. A strategy
 * chosen by version fills them, and toStringConcrete serialises them. Parsing and writing use the
 * same component order, so each part keeps its position through a round trip with
 * vCardADRStrategieHelper. Version support is delegated to VersionHelper.CheckVersionAllowOnlyAll.
 */
package com.calnetro.vcardadr;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardAdr extends vCardParseElementWithParams
{
	/**
	 * Components stay null until a parse or a setter fills them. The helper never clears a
	 * component that the parsed value does not reach.
	 */
	private String code;

	private String country;

	private String ext;

	private String locality;

	private String pobox;

	private String region;

	private String street;

	public vCardAdr()
	{
		super(ElementType.ADR, "ADR");
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	public String getCode()
	{
		return code;
	}

	public String getCountry()
	{
		return country;
	}

	public String getExt()
	{
		return ext;
	}

	public String getLocality()
	{
		return locality;
	}

	public String getPobox()
	{
		return pobox;
	}

	public String getRegion()
	{
		return region;
	}

	public String getStreet()
	{
		return street;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String value, List<Byte> data)
	{
		// A fresh factory and strategy are built on each call, and the strategy writes the
		// components and parameters back onto this element.
		new vCardADRStrategieFactory().GetStrategie(version).Parse(version, this, value, data);
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setExt(String ext)
	{
		this.ext = ext;
	}

	public void setLocality(String locality)
	{
		this.locality = locality;
	}

	public void setPobox(String pobox)
	{
		this.pobox = pobox;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// Components are always written in the order pobox, ext, street, locality, region, code,
		// country, with six semicolons even when a component is empty. Each component goes through
		// ReturnStringOrNothingAndEscapeRemoveNonPrintable first.
		return "ADR" + this.paramsToString(version) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(pobox) + ";" +
				StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(ext) +
				";" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(street) + ";" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(locality) + ";" +
				StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(region) +
				";" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(code) + ";" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(country);
	}
}
