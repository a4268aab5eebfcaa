/*
 * Parses a vCard 3.0 TITLE line, which may carry CHARSET and ENCODING params. Params are read from
 * the text form of the line first. The value is then decoded from the raw bytes using those
 * params, falls back to the plain text value, and is stored through the shared title helper. It
 * follows the 2.1 strategy step for step.
 */
package com.calnetro.vcardtitle;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.byteparser.ParserPartsBinary;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardTitleStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTitle>
{
	public  vCardTitleStrategieThreeZero()
	{
		super();
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardTitle element, String line, List<Byte> allBytes) 
	{
		ParserParts parts = ParseHelper.GetParserParts(line);

		// This must run before HandleEncodingAndCharset. That call is given this element, so it
		// can only see params already parsed onto it.
		this.HandleParams(version, element, parts.getParamPart());

		ParserPartsBinary byteParts = ParserHelperBinary.GetParserParts(allBytes);

		String allText = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteParts.getValuePart(), parts.getValuePart());

		//wenn leer, dann default verwenden!
		String useString = StringUtilsNew.returnFristNoneEmptyOrNull(allText, parts.getValuePart());

		vCardTitleStrategieHelper.ParseValue(element, useString);
	}
}
