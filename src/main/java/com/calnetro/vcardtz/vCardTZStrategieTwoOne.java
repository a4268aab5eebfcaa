/*
 * Parses a vCard 2.1 TZ line, and the factory also uses it for a null or unrecognised version.
 * Params are parsed from the text line, and the value is decoded from the raw bytes using them.
 * The text value part is used when decoding gives nothing, and the result becomes the timezone as
 * is.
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

public class vCardTZStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardTZ>
{
	public  vCardTZStrategieTwoOne()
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

		// This call comes before decoding because the charset and encoding handling works from the
		// params already stored on the element.
		this.HandleParams(version, element, parts.getParamPart());

		ParserPartsBinary byteParts = ParserHelperBinary.GetParserParts(allBytes);

		String allText = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteParts.getValuePart(), parts.getValuePart());

		//wenn leer, dann default verwenden!
		final String useString = StringUtilsNew.returnFristNoneEmptyOrNull(allText, parts.getValuePart());

		element.setTimezone(useString);
	}
}
