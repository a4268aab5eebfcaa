/*
 * Parses a 3.0 EMAIL line. It reads the parameters, decodes the value bytes with help from the
 * element, and stores the decoded text, or the plain value text, as the address.
 */
package com.calnetro.vcardemail;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardEMailStrategieThreeZero extends vCardStrategieParamBase  implements IvCardStrategie<vCardEMail> 
{
	public vCardEMailStrategieThreeZero()
	{
		// Types use MailTypeEnumV3V2, with home wrapped in NoneStaticEnumData, while the 2.1
		// strategy passes internet directly together with a flag.
		getParamsParser().add(new vCardParamType(new NoneStaticEnumData(MailTypeEnumV3V2.home)));
		getParamsParser().add(new vCardParamCharset());
        getParamsParser().add(new vCardParamEncoding());
        getParamsParser().add(new vCardParamLanguage());
        getParamsParser().add(new vCardParamValue());
	}
	public void Parse(vCardVersion version,vCardEMail element, String key,List<Byte> byteData)
	{
		ParserParts parserParts = ParseHelper.GetParserParts(key);	
		// Must run before decoding, because HandleEncodingAndCharset receives the element and any
		// charset or encoding parameters need to be on it.
		HandleParams(version,element, parserParts.getParamPart());
		// Drops the key and parameters from the raw bytes, leaving the value bytes to decode.
		byteData = ParserHelperBinary.GetParserParts(byteData).getValuePart();
		String newString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteData, parserParts.getValuePart());
		// When decoding gives null or an empty string, the raw value text from the key string
		// becomes the address.
		element.setEmail(StringUtilsNew.returnFristNoneEmptyOrNull(newString,parserParts.getValuePart()));	
	}
}
