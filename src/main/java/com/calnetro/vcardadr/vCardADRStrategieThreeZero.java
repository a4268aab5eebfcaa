/*
 * Parses an ADR line for vCard 3.0. The constructor registers type, charset, encoding, language
 * and value parsers, and builds the type parser from ADRTypeEnumV3V2.dom wrapped in
 * NoneStaticEnumData. Parse handles the parameters first. It then passes the byte value part and
 * the string value part to CharsetAndEncodingHelper and hands the result to
 * vCardADRStrategieHelper.
 */
package com.calnetro.vcardadr;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.enums.NoneStaticEnumData;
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

public class vCardADRStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardAdr>
{
	public vCardADRStrategieThreeZero()
	{
		this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(ADRTypeEnumV3V2.dom)));
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardAdr element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		// This call must come first, so the element given to HandleEncodingAndCharset already
		// carries the parameters parsed from this line.
		this.HandleParams(version, element, parts.getParamPart());
		// The string value part is also passed to returnFristNoneEmptyOrNull as the second choice
		// after the helper's result.
		vCardADRStrategieHelper.ParseValue(element, StringUtilsNew.returnFristNoneEmptyOrNull(CharsetAndEncodingHelper.HandleEncodingAndCharset(element, ParserHelperBinary.GetParserParts(data).getValuePart(), parts.getValuePart()), parts.getValuePart()));
	}
}
