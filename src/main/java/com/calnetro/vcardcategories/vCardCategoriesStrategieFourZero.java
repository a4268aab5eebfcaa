/*
 * Parses a 4.0 CATEGORIES line from its text alone. The key string is split into parameter and
 * value parts, the value is split into categories, and the parameters are handled against the 4.0
 * set registered in the constructor.
 */
package com.calnetro.vcardcategories;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardCategoriesStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardCategories>
{
	
	/**
	 * These parsers are the ones HandleParams can apply for this version. The type parser is given
	 * TypeParamEnumBaseV4.home directly, not wrapped as in the email 4.0 strategy.
	 */
	public vCardCategoriesStrategieFourZero()
    {
        getParamsParser().add(new vCardParamAltID());
        getParamsParser().add(new vCardParamValue());
        getParamsParser().add(new vCardParamPref());
        getParamsParser().add(new vCardParamPID());
        getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
    }
	public void Parse(vCardVersion version,vCardCategories element, String key,List<Byte> byteData)
	{
		// The raw bytes go unused and no charset or encoding step runs, so the value text is split
		// as it appears in the key string.
		ParserParts parserParts = ParseHelper.GetParserParts(key);
		vCardCategoriesStrategieHelper.ParseValue(element, parserParts.getValuePart());
		HandleParams(version,element,parserParts.getParamPart());	
	}
}
