/*
 * Parses a 4.0 full-name line by splitting the raw text into a parameter part and a value part.
 * The value is cleaned through vCardFNameStrategieHelper and stored on the parent, and then the
 * inherited HandleParams applies the parameters registered in the constructor. Unlike the 2.1 and
 * 3.0 strategies, it ignores the byte form of the line and registers no charset or encoding
 * parameter.
 */
package com.calnetro.vcardfn;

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

public class vCardFNameStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardFN>{

	public vCardFNameStrategieFourZero()
	{	
		// These six parameter kinds are added to the inherited parser, and the TYPE parameter is
		// built on the 4.0 enum base.
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamPref());
	}
	
	@Override
	public void Parse(vCardVersion version, vCardFN parent, String Value, List<Byte> byteValue) {
		
		ParserParts Parts = ParseHelper.GetParserParts(Value);
		
		vCardFNameStrategieHelper.ParseValue(parent, Parts.getValuePart());
		
		HandleParams(version, parent, Parts.getParamPart());
	}
}
