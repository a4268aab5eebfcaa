/*
 * Parses an X-ABLABEL line for vCard 3.0 and for any version other than 4.0. It takes the text
 * starting one character after the index GetParamsBreakPoint returns, then applies
 * ReplaceHTMLQuotes and PrepareTextForDisplay in that order. The byte list is unused.
 */
package com.calnetro.vcardXABLabel;

import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXABLabelStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardXABLabel>
{
	@Override
	public void Parse(vCardVersion version, vCardXABLabel element, String line, List<Byte> data)
	{
		// value is everything after the parameter break point; parameters are ignored
		element.setValue(StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.ReplaceHTMLQuotes(line.substring(ParseHelper.GetParamsBreakPoint(line)+1))));
	}
}
