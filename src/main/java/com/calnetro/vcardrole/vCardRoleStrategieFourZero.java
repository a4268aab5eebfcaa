/*
 * Parses a ROLE line for vCard 4.0 by splitting it into parameter and value parts. The value is
 * cleaned and stored through vCardRoleStrategieHelper, and the parameter text goes to the parsers
 * registered in the constructor. Unlike the 2.1 and 3.0 strategies, this one does no charset or
 * encoding handling, and byteLine is never read.
 */
package com.calnetro.vcardrole;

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

public class vCardRoleStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardRole>
{

	public vCardRoleStrategieFourZero()
	{
		getParamsParser().add(new vCardParamValue());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamPID());
		getParamsParser().add(new vCardParamPref());
		// TYPE values are matched against TypeParamEnumBaseV4, which is passed in through its home
		// constant.
		getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		getParamsParser().add(new vCardParamAltID());
	}

	@Override
	public void Parse(final vCardVersion version, final vCardRole vCardProperty, final String parsedline, final List<Byte> byteLine)
	{
		final ParserParts parserParts = ParseHelper.GetParserParts(parsedline);

		// The value is set before the parameters here, since nothing about decoding depends on
		// them in 4.0.
		vCardRoleStrategieHelper.ParseValue(vCardProperty, parserParts.getValuePart());
		HandleParams(version, vCardProperty, parserParts.getParamPart());

	}

}
