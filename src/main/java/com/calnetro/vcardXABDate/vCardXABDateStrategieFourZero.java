/*
 * Parses an X-ABDATE line for vCard 4.0. The line is split into parameter and value parts, and the
 * value is stored unchanged. The parameter part is then read with the vCardParamPref parser added
 * in the constructor. The raw byte list is not read.
 */
package com.calnetro.vcardXABDate;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABDateStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardXABDate>
{
	public vCardXABDateStrategieFourZero()
	{
		this.getParamsParser().add(new vCardParamPref());
	}

	@Override
	public void Parse(vCardVersion version, vCardXABDate element, String line, List<Byte> data)
	{
		ParserParts parts = ParseHelper.GetParserParts(line);
		element.setValue(parts.getValuePart());
		
		this.HandleParams(version, element, parts.getParamPart());
	}
}
