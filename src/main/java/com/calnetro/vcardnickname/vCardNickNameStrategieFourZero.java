/*
 * Parses a version 4.0 NICKNAME line from its text alone and never reads the raw bytes. The line
 * is split into a parameter part and a value part. The value goes to the shared comma-splitting
 * helper, and the base class checks the parameters against the parsers registered in the
 * constructor.
 */
package com.calnetro.vcardnickname;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardNickNameStrategieFourZero extends vCardStrategieParamBase
		implements IvCardStrategie<vCardNickName> {

	/**
	 * Registers the parameter parsers that HandleParams can match for this version; TYPE is built
	 * on the 4.0 base enumeration.
	 */
	public vCardNickNameStrategieFourZero() {
		getParamsParser().add(new vCardParamAltID());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamValue());
		getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		getParamsParser().add(new vCardParamPID());
		getParamsParser().add(new vCardParamPref());
	}
	@Override
	public void Parse(vCardVersion version, vCardNickName element,
			String elementString, List<Byte> binarybytes) {
		ParserParts parserParts = ParseHelper.GetParserParts(elementString);
		// The value is used as plain text with no charset or encoding decoding, so its order
		// relative to HandleParams does not change the nicknames.
		vCardNickNameStrategieHelper.ParseValue(element, parserParts.getValuePart());
		HandleParams(version, element, parserParts.getParamPart());
	}
}
