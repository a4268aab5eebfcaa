/*
 * Parses a vCard 3.0 TZ line. Params are taken from the text line first. The value is then decoded
 * from the raw bytes according to the element's CHARSET and ENCODING, with the plain text value as
 * fallback, and stored directly as the timezone without the cleanup TITLE applies. It matches the
 * 2.1 TZ strategy step for step.
 */
package com.calnetro.vcardtz;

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

public class vCardTZStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTZ>
{
	public  vCardTZStrategieThreeZero()
	{
		super();
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardTZ element, String line, List<Byte> allBytes) 
	{
		ParserParts parts = ParseHelper.GetParserParts(line);

		// HandleEncodingAndCharset receives this element, so the params have to be parsed onto it
		// before that call.
		this.HandleParams(version, element, parts.getParamPart());

		ParserPartsBinary byteParts = ParserHelperBinary.GetParserParts(allBytes);

		String allText = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteParts.getValuePart(), parts.getValuePart());

		//wenn leer, dann default verwenden!
		final String useString = StringUtilsNew.returnFristNoneEmptyOrNull(allText, parts.getValuePart());

		// The chosen string is stored unchanged, with no quote replacement or display preparation.
		element.setTimezone(useString);
	}
}
