/*
 * Parses a 2.1 CATEGORIES line. The factory also uses this strategy for a null or unrecognized
 * version. Parameters are read first, then the value bytes are decoded and the text is split into
 * categories, in the same steps as the 3.0 strategy.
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

public class vCardCategoriesStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardCategories>
{
	/**
	 * Registers the same four parameter parsers as 3.0, so both versions accept the same
	 * parameters here.
	 */
	public vCardCategoriesStrategieTwoOne()
	{
		 getParamsParser().add(new vCardParamCharset());
		 getParamsParser().add(new vCardParamEncoding());
		 getParamsParser().add(new vCardParamLanguage());
		 getParamsParser().add(new vCardParamValue());		
	}
	public void Parse(vCardVersion version,vCardCategories element, String key,List<Byte> byteData)
	{
		ParserParts parserParts = ParseHelper.GetParserParts(key);
    	// Must come first: the decoding call below receives the element, so the charset and
    	// encoding parameters have to be stored on it already.
    	HandleParams(version, element, parserParts.getParamPart());
        // Keeps only the value part of the raw bytes.
        byteData = ParserHelperBinary.GetParserParts(byteData).getValuePart();        
        String newString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element, byteData, parserParts.getValuePart());
        // Falls back to the plain value text when decoding gives null or an empty result.
        newString = StringUtilsNew.returnFristNoneEmptyOrNull(newString,parserParts.getValuePart());
        vCardCategoriesStrategieHelper.ParseValue(element, newString);
	}
}
