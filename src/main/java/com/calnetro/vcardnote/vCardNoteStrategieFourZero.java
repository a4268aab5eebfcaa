/*
 * Parses a version 4.0 NOTE line from its text alone and never reads the raw bytes. The line is
 * cut into a parameter part and a value part. The value is stored through the shared note helper,
 * and the base class matches the parameters against the parsers registered in the constructor.
 */
package com.calnetro.vcardnote;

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

public class vCardNoteStrategieFourZero extends vCardStrategieParamBase
		implements IvCardStrategie<vCardNote> {

	/**
	 * Lists the parameter parsers HandleParams can recognise for a 4.0 note; TYPE uses the 4.0
	 * base enumeration.
	 */
	public vCardNoteStrategieFourZero() {
		getParamsParser().add(new vCardParamValue());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamPID());
		getParamsParser().add(new vCardParamPref());
		getParamsParser().add(new vCardParamAltID());
		getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
	}

	@Override
	public void Parse(vCardVersion version, vCardNote element,
			String elementString, List<Byte> binarybytes) {
		ParserParts parserParts = ParseHelper.GetParserParts(elementString);
		// No charset or encoding decoding happens here, so the value string is stored after the
		// helper's cleanup alone.
		vCardNoteStrategieHelper.ParseValue(element, parserParts.getValuePart());
		HandleParams(version, element, parserParts.getParamPart());
	}

}
