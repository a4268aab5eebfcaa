/*
 * Parses a URL line for vCard 4.0. It takes the value part as the URL without any charset or
 * encoding step, and then passes the parameter part to the inherited HandleParams.
 */
package com.calnetro.vcardurl;

import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamMediatype;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardURLStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardURL>
{

	public vCardURLStrategieFourZero()
	{
		// There are six parameter parsers: ALTID, MEDIATYPE, VALUE, PID, TYPE and PREF. TYPE is
		// built from NoneStaticEnumData of TypeParamEnumBaseV4.home instead of a UID-style enum
		// constant.
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamMediatype());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumBaseV4.home)));
		this.getParamsParser().add(new vCardParamPref());
	}

	@Override
	public void Parse(vCardVersion version, vCardURL vcElement, String parserString, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(parserString);
		// The URL is set before the parameters are handled, and the byte list data is never read
		// on this path.
		vcElement.setUrl(parts.getValuePart());
		this.HandleParams(version, vcElement, parts.getParamPart());
	}

}
