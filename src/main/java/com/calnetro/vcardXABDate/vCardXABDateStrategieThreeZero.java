/*
 * Parses an X-ABDATE line for vCard 3.0 and for any version the factory does not map to 4.0. It
 * splits the line and stores the value part as it is. It then reads the parameters through a type
 * parser whose only listed value is XABDateTypeEnumV3.pref. The byte list goes unused.
 */
package com.calnetro.vcardXABDate;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABDateStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardXABDate>
{
	public vCardXABDateStrategieThreeZero()
	{
		this.getParamsParser().add(new vCardParamType(XABDateTypeEnumV3.pref));
	}

	@Override
	public void Parse(vCardVersion version, vCardXABDate element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		element.setValue(parts.getValuePart());
		
		this.HandleParams(version, element, parts.getParamPart());
	}
}
