/*
 * Holds a vCard TITLE value and its params. Parsing hands the text line and its raw bytes to a
 * strategy picked for the version, and that strategy fills title through setTitle.
 * toStringConcrete writes the property back as TITLE, the params, a colon and the escaped title
 * text.
 */
package com.calnetro.vcardtitle;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardTitle extends vCardParseElementWithParams
{
	private String title;

	public vCardTitle()
	{
		super(ElementType.Title, "TITLE");
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	protected void ParseConcrete(final vCardVersion version, final String value, final List<Byte> allBytes) 
	{
		// A new factory and strategy are built on every parse. The strategy writes its result into
		// this element, so nothing is returned here.
		vCardTitleStrategieFactory factory = new vCardTitleStrategieFactory();
		factory.GetStrategie(version).Parse(version, this, value, allBytes);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public String toStringConcrete(vCardVersion version) 
	{
		return "TITLE" + this.paramsToString(version) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(title);
	}
}
