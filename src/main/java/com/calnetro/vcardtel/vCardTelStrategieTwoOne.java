/*
 * Parses a vCard 2.1 TEL line, and it is also the factory's fallback for unrecognized or null
 * versions. The flow matches the 3.0 strategy: parameters first, then the value bytes are decoded
 * using tel, and the number comes from the decoded text or the plain value text. It differs in
 * parameter setup: TYPE is registered first and gets the enum constant directly with a true flag,
 * not wrapped in NoneStaticEnumData.
 */
package com.calnetro.vcardtel;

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

public class vCardTelStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardTel>
{

	public vCardTelStrategieTwoOne() 
	{
		super();
		getParamsParser().add(new vCardParamType(TypeParamEnumTelV3V2.bbs,true));
		getParamsParser().add(new vCardParamCharset());
		getParamsParser().add(new vCardParamEncoding());
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamValue());
	}
	
	public void Parse(vCardVersion ver,vCardTel tel, String line, List<Byte> rawBytes)
	{
		ParserParts parserPart=ParseHelper.GetParserParts(line);
	
		
		// The parameters must be on tel before HandleEncodingAndCharset receives it below.
		HandleParams(ver,tel, parserPart.getParamPart());
		List<Byte> valueBytes=ParserHelperBinary.GetParserParts(rawBytes).getValuePart();
		
		// The value bytes are decoded using tel, with the value text as the other input.
		String value = CharsetAndEncodingHelper.HandleEncodingAndCharset(tel, valueBytes,parserPart.getValuePart());
		// No extension is parsed for 2.1, so getExtension stays null unless it is set elsewhere.
		tel.setTelNumber(vCardTelStrategieHelper.HandleTelNumber(StringUtilsNew.returnFristNoneEmptyOrNull(value,parserPart.getValuePart())));
		
		
	}

	
}
