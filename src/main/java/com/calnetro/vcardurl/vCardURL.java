/*
 * Holds one URL line. Parsing goes through the strategy that vCardURLStrategieFactory picks by
 * version, and that strategy fills url and the parameters. toStringConcrete rebuilds the line as
 * "URL", the parameter text, ":" and the url.
 */
package com.calnetro.vcardurl;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardURL extends vCardParseElementWithParams
{

	private String	url;

	public vCardURL()
	{
		super(ElementType.URL, "URL");
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion Version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(Version);
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String parserString, List<Byte> data)
	{
		// A new factory and strategy are made on every parse, so no strategy state is shared
		// between lines.
		vCardURLStrategieFactory fact = new vCardURLStrategieFactory();
		IvCardStrategie<vCardURL> strategie = fact.GetStrategie(version);
		strategie.Parse(version, this, parserString, data);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public String toStringConcrete(vCardVersion version)
	{
		StringBuilder build = new StringBuilder();
		build.append("URL");
		build.append(this.paramsToString(version));
		build.append(":");
		// The url goes through ReturnStringOrNothing here, while vCardUID appends its value
		// directly.
		build.append(StringUtilsNew.ReturnStringOrNothing(this.url));
		return build.toString();
	}
}
