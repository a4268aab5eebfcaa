/*
 * Shared base for phonetic name properties. Each subclass fixes an element type and a prefix, and
 * all versions are accepted. Parsing stores only the value part of the text after the prefix.
 * Output writes the first prefix, a colon and the name, escaped and with non-printable characters
 * removed.
 */
package com.calnetro.phoneticname;

import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public abstract class vCardBasePhoneticName extends vCardParseElement implements
		IvCardParseElementCloneable
{
	private String name;
	
	public vCardBasePhoneticName(ElementType property, String startsWith)
	{
		super(property, startsWith);
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, String dataAfterStartsWith,
			List<Byte> doubleEncodedBytes)
	{
		// Only the value part returned by GetParserParts is kept as the name.
		setName(ParseHelper.GetParserParts(dataAfterStartsWith).getValuePart());
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		// The first prefix is used. For example, a name "Ann" on the first-name subclass is
		// written as X-PHONETIC-FIRST-NAME:Ann when escaping leaves it unchanged.
		return ArrayHelper.ReturnFirstOrNothing(GetStartsWith()) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(name);
	}
}
