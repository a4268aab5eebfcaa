/*
 * Parses a UID line for vCard 3.0. It adds TYPE, CHARSET, ENCODING, LANGUAGE and VALUE parameter
 * parsers, hands the parameter part to the inherited HandleParams, and then stores the value part
 * unchanged.
 */
package com.calnetro.vcarduid;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardUIDStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardUID>
{

	public vCardUIDStrategieThreeZero()
	{
		// This is the same list as the 2.1 strategy except for one thing: vCardParamType gets
		// UIDTypeEnum.other without the extra true argument.
		this.getParamsParser().add(new vCardParamType(UIDTypeEnum.other));
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardUID vcElement, String parserString, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(parserString);
		// The parameters are handled before the value is stored, and data is not read.
		this.HandleParams(version, vcElement, parts.getParamPart());
		vcElement.setValue(parts.getValuePart());

	}

}
