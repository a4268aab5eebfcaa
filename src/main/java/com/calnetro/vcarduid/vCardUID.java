/*
 * Holds one UID line as its raw value and, when the text is a URN, a parsed URN. Parsing goes
 * through a strategy that vCardUIDStrategieFactory picks by version, and toStringConcrete writes
 * the line back.
 */
package com.calnetro.vcarduid;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.URN;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardUID extends vCardParseElementWithParams implements IvCardParseElementCloneable
{

	private String		value;
	private URN			parsedURN;

	public vCardUID()
	{
		super(ElementType.UID, "UID");
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String parserString, List<Byte> data)
	{
		// A new factory and strategy are made on every parse, and the strategy fills this object
		// through its setters.
		vCardUIDStrategieFactory fact = new vCardUIDStrategieFactory();
		IvCardStrategie<vCardUID> strategie = fact.GetStrategie(version);
		strategie.Parse(version, this, parserString, data);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public URN getParsedURN()
	{
		return parsedURN;
	}

	/**
	 * Package-private, so only code in this package, such as the 4.0 strategy, can attach a parsed
	 * URN.
	 */
	void setParsedURN(URN parsedURN)
	{
		this.parsedURN = parsedURN;
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion Version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(Version);
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// Builds "UID", then the parameter text, then ":" and the value. A null value is written
		// by StringBuilder as the text null.
		StringBuilder build = new StringBuilder();
		build.append("UID");
		build.append(this.paramsToString(version));
		build.append(":");
		build.append(this.value);
		return build.toString();
	}

	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		// The copy has the same element type and name, but no value and no URN.
		return new vCardUID();
	}
}
