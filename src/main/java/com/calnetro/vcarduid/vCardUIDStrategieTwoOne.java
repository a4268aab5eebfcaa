/*
 * Parses a UID line for vCard 2.1. It is also the factory's fallback. It splits the text into a
 * parameter part and a value part, handles the parameters, and stores the value as it is, without
 * decoding.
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

public class vCardUIDStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardUID>
{

	public vCardUIDStrategieTwoOne()
	{
		// vCardParamType is given UIDTypeEnum.other plus a true flag. This flag is the one
		// difference from the 3.0 parameter list.
		this.getParamsParser().add(new vCardParamType(UIDTypeEnum.other, true));
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());

	}

	@Override
	public void Parse(vCardVersion version, vCardUID vcElement, String parserString, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(parserString);
		this.HandleParams(version, vcElement, parts.getParamPart());
		// The value is stored exactly as split from the text, and the raw bytes in data are not
		// consulted.
		vcElement.setValue(parts.getValuePart());
	}

}
