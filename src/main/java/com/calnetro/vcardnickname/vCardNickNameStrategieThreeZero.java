/*
 * Parses a version 3.0 NICKNAME line, where the value may carry a charset or encoding. Parameters
 * are stored on the element first. The element is then passed to the decoder together with the
 * value bytes from the raw line and the string value. The decoded text, or the plain string value
 * in its place, goes to the shared comma-splitting helper.
 */
package com.calnetro.vcardnickname;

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

public class vCardNickNameStrategieThreeZero extends vCardStrategieParamBase
		implements IvCardStrategie<vCardNickName> {

	public vCardNickNameStrategieThreeZero() {
		getParamsParser().add(new vCardParamCharset());
		getParamsParser().add(new vCardParamEncoding());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamValue());
	}
	@Override
	public void Parse(vCardVersion version, vCardNickName element,
			String elementString, List<Byte> binarybytes) {
		ParserParts parserParts = ParseHelper.GetParserParts(elementString);
		// This must run before decoding, so the element handed to HandleEncodingAndCharset already
		// holds this line's parameters.
		HandleParams(version, element, parserParts.getParamPart());
		String sText = null;
		String sourceContent = null;
		// The raw bytes are split on their own so the decoder can work on the original value bytes
		// and not only on the string form.
		ParserPartsBinary resultBinary = ParserHelperBinary
				.GetParserParts(binarybytes);
		List<Byte> sBinaryValue = resultBinary.getValuePart();
		sourceContent = CharsetAndEncodingHelper.HandleEncodingAndCharset(
				element, sBinaryValue, parserParts.getValuePart());
		// The decoded content is the first argument and so takes precedence over the plain string
		// value.
		sText = StringUtilsNew.returnFristNoneEmptyOrNull(sourceContent,
				parserParts.getValuePart());
		vCardNickNameStrategieHelper.ParseValue(element, sText);

	}
}
