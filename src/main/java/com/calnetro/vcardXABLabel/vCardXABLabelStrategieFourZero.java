/*
 * Parses an X-ABLABEL line for vCard 4.0 and adds no parameter parsers of its own. The value part
 * goes through ReplaceHTMLQuotes and then PrepareTextForDisplay, so display preparation sees the
 * quotes already replaced. Parameters are handled after the value is set.
 */
package com.calnetro.vcardXABLabel;

import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABLabelStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardXABLabel>
{
	@Override
	public void Parse(vCardVersion version, vCardXABLabel element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		element.setValue(StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.ReplaceHTMLQuotes(parts.getValuePart())));
		this.HandleParams(version, element, parts.getParamPart());
	}
}
