/*
 * Parses a vCard 4.0 TZ line from its text form only. The value part is stored as the timezone
 * unchanged, with none of the quote or display cleanup that TITLE gets, and then the params are
 * handed to the base class. The raw bytes are never read.
 */
package com.calnetro.vcardtz;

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

public class vCardTZStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTZ>
{
	public  vCardTZStrategieFourZero()
	{
		super();
		// Compared with TITLE 4.0, this list accepts MEDIATYPE and leaves out LANGUAGE.
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		this.getParamsParser().add(new vCardParamPref());
		this.getParamsParser().add(new vCardParamMediatype());
	}

	@Override
	public void Parse(vCardVersion version, vCardTZ element, String line, List<Byte> allBytes) 
	{
		ParserParts parts = ParseHelper.GetParserParts(line);

		// The timezone is set before the params are handled, so the value is stored first.
		element.setTimezone(parts.getValuePart());

		this.HandleParams(version, element, parts.getParamPart());
	}
}
