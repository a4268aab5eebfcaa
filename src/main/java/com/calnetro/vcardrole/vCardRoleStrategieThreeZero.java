/*
 * Parses a ROLE line for vCard 3.0. Parameters are parsed first, so that CHARSET and ENCODING are
 * already on the property when the raw value bytes are decoded. returnFristNoneEmptyOrNull then
 * picks between the decoded text and the plain string value part. The chosen text goes through
 * vCardRoleStrategieHelper before it is stored.
 */
package com.calnetro.vcardrole;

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
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRoleStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardRole>
{

	public vCardRoleStrategieThreeZero()
	{
		getParamsParser().add(new vCardParamCharset());
		getParamsParser().add(new vCardParamEncoding());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(final vCardVersion version, final vCardRole vCardProperty, final String parsedline, final List<Byte> byteLine)
	{
		final ParserParts parserParts = ParseHelper.GetParserParts(parsedline);
		// Must come before decoding, because HandleEncodingAndCharset receives the property and
		// reads the parsed parameters from it.
		HandleParams(version, vCardProperty, parserParts.getParamPart());

		// The byte line is split on its own so decoding starts from the original bytes rather than
		// the already converted string.
		vCardRoleStrategieHelper.ParseValue(
				vCardProperty,
				StringUtilsNew.returnFristNoneEmptyOrNull(CharsetAndEncodingHelper.HandleEncodingAndCharset(vCardProperty, ParserHelperBinary.GetParserParts(byteLine).getValuePart(), parserParts.getValuePart()), parserParts.getValuePart()));

	}

}
