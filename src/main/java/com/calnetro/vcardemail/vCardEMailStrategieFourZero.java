/*
 * Parses a 4.0 EMAIL line from its text only: the value part becomes the address, and the
 * parameters are handled against the 4.0 parsers registered in the constructor.
 */
package com.calnetro.vcardemail;

import com.calnetro.enums.NoneStaticEnumData;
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

public class vCardEMailStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardEMail> 
{
	public vCardEMailStrategieFourZero()
    {
        getParamsParser().add(new vCardParamAltID());
        getParamsParser().add(new vCardParamValue());
        getParamsParser().add(new vCardParamPID());
        // Here the home type value is wrapped in NoneStaticEnumData, while the categories 4.0
        // strategy passes TypeParamEnumBaseV4.home directly.
        getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumBaseV4.home)));
        getParamsParser().add(new vCardParamPref());        
    }
	public void Parse(vCardVersion version,vCardEMail element, String key,List<Byte> byteData)
	{
		ParserParts parserParts = ParseHelper.GetParserParts(key);	
        // The address is stored before the parameters are read, and the raw bytes are never used,
        // so no charset or encoding decoding applies.
        element.setEmail(parserParts.getValuePart());
        HandleParams(version,element, parserParts.getParamPart());
	}
}
