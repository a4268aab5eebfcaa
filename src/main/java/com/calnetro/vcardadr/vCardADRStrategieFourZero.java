/*
 * Parses an ADR line for vCard 4.0. The constructor registers eight parameter parsers: label,
 * altid, value, pid, pref, geo, tz, and a type parser seeded with TypeParamEnumBaseV4.home wrapped
 * in NoneStaticEnumData. Parse splits the line, fills the seven address components from the value
 * part through vCardADRStrategieHelper, and then handles the parameters.
 */
package com.calnetro.vcardadr;

import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamGEO;
import com.calnetro.vcardparam.vCardParamLabel;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamTZ;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardADRStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardAdr>
{
	public vCardADRStrategieFourZero()
	{
		this.getParamsParser().add(new vCardParamLabel());
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumBaseV4.home)));
		this.getParamsParser().add(new vCardParamPref());
		this.getParamsParser().add(new vCardParamGEO());
		this.getParamsParser().add(new vCardParamTZ());
	}

	@Override
	public void Parse(vCardVersion version, vCardAdr element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		// Unlike the 2.1 and 3.0 strategies, this one applies no charset or encoding step and
		// ignores the byte list. The value part is used exactly as the string parser returned it.
		vCardADRStrategieHelper.ParseValue(element, parts.getValuePart());
		this.HandleParams(version, element, parts.getParamPart());
	}
}
