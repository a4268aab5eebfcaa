/*
 * Parses a vCard 2.1 TITLE line, and the factory also uses it for a null or unrecognised version.
 * Params come from the text line first, the value is decoded from the raw bytes according to them
 * with the text value as fallback, and the shared helper cleans the result and stores it.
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

public class vCardTitleStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardTitle>
{
	public  vCardTitleStrategieTwoOne()
	{
		super();
		// The same four params as the 3.0 strategy: CHARSET and ENCODING steer decoding, and
		// LANGUAGE and VALUE are only parsed.
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardTitle element, String line, List<Byte> allBytes) 
	{
		ParserParts parts = ParseHelper.GetParserParts(line);

		// Params must be on the element before decoding, because HandleEncodingAndCharset reads
		// from the element it is given.
		this.HandleParams(version, element, parts.getParamPart());

		ParserPartsBinary byteParts = ParserHelperBinary.GetParserParts(allBytes);

		String allText = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteParts.getValuePart(), parts.getValuePart());

		//wenn leer, dann default verwenden!
		String useString = StringUtilsNew.returnFristNoneEmptyOrNull(allText, parts.getValuePart());

		vCardTitleStrategieHelper.ParseValue(element, useString);
	}
}
