/*
 * Parses a 3.0 CATEGORIES line. Parameters are read first, then the raw bytes of the value are
 * decoded with help from the element, and the resulting text is split into categories.
 */
package com.calnetro.vcardcategories;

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
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardCategoriesStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardCategories>
{
	public vCardCategoriesStrategieThreeZero()
	{
		 getParamsParser().add(new vCardParamCharset());
		 getParamsParser().add(new vCardParamEncoding());
		 getParamsParser().add(new vCardParamLanguage());
		 getParamsParser().add(new vCardParamValue());
	}
	public void Parse(vCardVersion version,vCardCategories element, String key,List<Byte> byteData)
	{
		ParserParts parserParts = ParseHelper.GetParserParts(key);
    	// Runs before decoding: HandleEncodingAndCharset receives the element, so any charset or
    	// encoding parameters must already be stored on it.
    	HandleParams(version,element, parserParts.getParamPart());
    	// Reduces the raw bytes to their value part, dropping the key and parameters before
    	// decoding.
    	byteData = ParserHelperBinary.GetParserParts(byteData).getValuePart(); 
        String newString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteData, parserParts.getValuePart());
        // When decoding gives null or an empty string, the undecoded value text from the key
        // string is used instead, so the split below always has some text to work on.
        newString = StringUtilsNew.returnFristNoneEmptyOrNull(newString,parserParts.getValuePart());
        vCardCategoriesStrategieHelper.ParseValue(element, newString);
	}
}
