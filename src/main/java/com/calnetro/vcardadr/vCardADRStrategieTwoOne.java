/*
 * Parses an ADR line for vCard 2.1, and the factory also uses it for a null or unrecognised
 * version. The constructor registers charset, encoding, language and value parsers, plus a type
 * parser created from ADRTypeEnumV3V2.dom with a true flag. Parsing then follows the same path as
 * 3.0: parameters first, then charset and encoding handling over the raw bytes and the string
 * value, then the component split.
 */
package com.calnetro.vcardadr;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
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

public class vCardADRStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardAdr>
{
	public vCardADRStrategieTwoOne()
	{
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamType(ADRTypeEnumV3V2.dom, true));
	}

	@Override
	public void Parse(vCardVersion version, vCardAdr element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		// This call runs first, so the element given to HandleEncodingAndCharset already holds the
		// parameters parsed from this line.
		this.HandleParams(version, element, parts.getParamPart());
		vCardADRStrategieHelper.ParseValue(element, StringUtilsNew.returnFristNoneEmptyOrNull(CharsetAndEncodingHelper.HandleEncodingAndCharset(element, ParserHelperBinary.GetParserParts(data).getValuePart(), parts.getValuePart()), parts.getValuePart()));
	}
}
