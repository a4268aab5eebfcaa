/*
 * Parses a vCard 4.0 TITLE line from its text form only. The line is split into param and value
 * parts, the value is cleaned by the shared title helper and stored, and then the params go to the
 * base class. Unlike the 2.1 and 3.0 strategies, it never reads allBytes, so no charset or
 * encoding decoding is applied.
 */
package com.calnetro.vcardtitle;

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

public class vCardTitleStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTitle>
{
	public  vCardTitleStrategieFourZero()
	{
		super();
		// These entries fill the base class's params parser, which HandleParams uses later.
		// CHARSET and ENCODING are not in the 4.0 list, while ALTID, PID, TYPE and PREF are.
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamLanguage());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		this.getParamsParser().add(new vCardParamPref());
	}

	@Override
	public void Parse(vCardVersion version, vCardTitle element, String line, List<Byte> allBytes) 
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		
		vCardTitleStrategieHelper.ParseValue(element, parts.getValuePart());
		
		this.HandleParams(version, element, parts.getParamPart());
	}
}
