/*
 * Represents the PRODID line of a vCard, keeping only the text after the parameter section as its
 * value. Parsing and output are symmetric apart from parameters: nothing between the property name
 * and the colon is stored, and toStringConcrete always writes a bare "PRODID:" prefix. Version
 * support is delegated to VersionHelper.CheckVersionAllowOnlyAll, and CloneWithoutData gives a
 * fresh, empty instance of the same kind.
 */
package com.calnetro.vcardprodid;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardProdID extends vCardParseElement implements IvCardParseElementCloneable
{

	private String value;

	public vCardProdID()
	{
		super(ElementType.ProdID, "PRODID");
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(final String value)
	{
		this.value = value;
	}

	/**
	 * Keeps everything one character past the index from GetParamsBreakPoint, so the break
	 * character itself is dropped; version and byteLine are not used.
	 */
	@Override
	protected void ParseConcrete(final vCardVersion version, final String parsedline, final List<Byte> byteLine)
	{
		// no encoding is supported, so we simply can use the reduced part
		setValue(parsedline.substring(ParseHelper.GetParamsBreakPoint(parsedline) + 1));

	}

	@Override
	public boolean CheckVersionSupported(final vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(final vCardVersion version)
	{
		// A null value is concatenated by Java as the text "null".
		return "PRODID:" + getValue();
	}

	@Override
	public IvCardParseElementCloneable CloneWithoutData()
	{
		return new vCardProdID();
	}

}
