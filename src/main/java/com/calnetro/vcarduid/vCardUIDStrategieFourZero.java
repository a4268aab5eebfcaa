/*
 * Parses a UID line for vCard 4.0. The value part is stored unchanged, and a URN parse is tried on
 * that same text.
 */
package com.calnetro.vcarduid;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.URNParserRfc2141;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardUIDStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardUID>
{

	public vCardUIDStrategieFourZero()
	{
		// VALUE is the only parameter parser added for 4.0, unlike the five added by the 2.1 and
		// 3.0 strategies.
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardUID vcElement, String parserString, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(parserString);
		vcElement.setValue(parts.getValuePart());
		// Keep the parsed URN only if the value actually is one
		URNParserRfc2141 urnParser = new URNParserRfc2141();
		// A new parser is used on each call, so no result from an earlier line carries over.
		urnParser.TryParseURN(parts.getValuePart());
		if(urnParser.getParsedUrn().foundUrn())
		{
			vcElement.setParsedURN(urnParser.getParsedUrn());
		}
		// The parameters are handled after the value and URN are set, which is the reverse of the
		// 2.1 and 3.0 order.
		this.HandleParams(version, vcElement, parts.getParamPart());
	}
}
