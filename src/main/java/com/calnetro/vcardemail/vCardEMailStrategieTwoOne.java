/*
 * Parses a 2.1 EMAIL line. The factory also uses this strategy for a null or unrecognized version.
 * Parameters are read, the value bytes are decoded with help from the element, and the result is
 * stored as the address.
 */
package com.calnetro.vcardemail;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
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

public class vCardEMailStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardEMail>
{
	public vCardEMailStrategieTwoOne()
	{
		// The type parser gets MailTypeEnumV3V2.internet and a true flag, whose effect is decided
		// inside vCardParamType.
		getParamsParser().add(new vCardParamType(MailTypeEnumV3V2.internet,true));
		getParamsParser().add(new vCardParamCharset());
        getParamsParser().add(new vCardParamEncoding());
        getParamsParser().add(new vCardParamLanguage());
        getParamsParser().add(new vCardParamValue());
	}
	public void Parse(vCardVersion version,vCardEMail element, String key,List<Byte> byteData)
	{	
		ParserParts parserParts = ParseHelper.GetParserParts(key);	
		// Comes before decoding, since the charset and encoding parameters it records on the
		// element feed HandleEncodingAndCharset.
		HandleParams(version, element, parserParts.getParamPart());
	    // Keeps only the value bytes after the key and parameters.
	    byteData = ParserHelperBinary.GetParserParts(byteData).getValuePart();	       
	    String newString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteData, parserParts.getValuePart());
	    // If the decoded string is null or empty, the plain value text is stored as the address.
	    element.setEmail(StringUtilsNew.returnFristNoneEmptyOrNull(newString,parserParts.getValuePart()));
	}
}
