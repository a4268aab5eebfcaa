/*
 * Parses a URL line for vCard 3.0. It reads the parameters, decodes the value from the raw bytes
 * through CharsetAndEncodingHelper, and keeps that decoded text or the plain value part. The
 * parameter list and the steps are the same as in the 2.1 strategy.
 */
package com.calnetro.vcardurl;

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

public class vCardURLStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardURL>
{

	public vCardURLStrategieThreeZero()
	{
		// There are CHARSET, ENCODING, LANGUAGE and VALUE parsers, and no TYPE parser, unlike the
		// 3.0 UID strategy.
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}

	@Override
	public void Parse(vCardVersion version, vCardURL vcElement, String parserString, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(parserString);
		// HandleParams runs first, so any parameters it records on vcElement are already there
		// when vcElement is handed to HandleEncodingAndCharset.
		this.HandleParams(version, vcElement, parts.getParamPart());
		// The raw bytes are split separately, so the helper gets the undecoded byte value part as
		// well as the string value part.
		ParserPartsBinary binaryParts = ParserHelperBinary.GetParserParts(data);
		String EncodingAdnCharsetString = CharsetAndEncodingHelper.HandleEncodingAndCharset(vcElement,
				binaryParts.getValuePart(), parts.getValuePart());
		// The decoded string goes first and the plain value part second, so the plain text is the
		// alternative that returnFristNoneEmptyOrNull can fall back to.
		vcElement.setUrl(StringUtilsNew.returnFristNoneEmptyOrNull(EncodingAdnCharsetString, parts.getValuePart()));
	}

}
