/*
 * Parses a 3.0 full-name line with the same steps as the 2.1 strategy. Parameters are handled
 * first, so charset, encoding, language and value settings are on the parent before the value is
 * decoded. The byte form of the line is split on its own, and its value part goes with the text
 * value part into HandleEncodingAndCharset, which also receives the parent.
 */
package com.calnetro.vcardfn;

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

public class vCardFNameStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardFN> {

	public vCardFNameStrategieThreeZero()
	{
		this.getParamsParser().add(new vCardParamCharset());
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
	}
	
	@Override
	public void Parse(vCardVersion version, vCardFN parent, String Value, List<Byte> byteValue) {

		ParserParts Parts = ParseHelper.GetParserParts(Value);
		
		this.HandleParams(version, parent, Parts.getParamPart());
		
		ParserPartsBinary binarParts = ParserHelperBinary.GetParserParts(byteValue);

		// returnFristNoneEmptyOrNull chooses between the decoded result and the undecoded text
		// value part, with the text value part as the fallback.
		Value = StringUtilsNew.returnFristNoneEmptyOrNull(
				CharsetAndEncodingHelper.HandleEncodingAndCharset(parent, binarParts.getValuePart(), Parts.getValuePart()), Parts.getValuePart());
		
		vCardFNameStrategieHelper.ParseValue(parent, Value);
	}
}
