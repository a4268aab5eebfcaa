/*
 * Parses a vCard 3.0 TEL line. It registers the CHARSET, ENCODING, LANGUAGE, VALUE and TYPE
 * parameters, with TYPE tied to TypeParamEnumTelV3V2. The parameters are handled before the value,
 * then the raw value bytes are decoded. The number comes from the decoded text, with the plain
 * value text as the alternative. No extension is set.
 */
package com.calnetro.vcardtel;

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

public class vCardTelStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTel>
{


	public vCardTelStrategieThreeZero() 
	{
		super();
		getParamsParser().add(new vCardParamCharset());
		getParamsParser().add(new vCardParamEncoding());		
		getParamsParser().add(new vCardParamLanguage());
		getParamsParser().add(new vCardParamValue());
		getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumTelV3V2.bbs)));
	}
	
	public void Parse(vCardVersion ver,vCardTel tel, String line, List<Byte> rawBytes)
	{
		ParserParts parserPart=ParseHelper.GetParserParts(line);
	
		
		// This runs before decoding, so the parsed parameters are already on tel when tel is
		// handed to HandleEncodingAndCharset.
		HandleParams(ver,tel, parserPart.getParamPart());
		// The value is split again from the raw bytes so that decoding works on bytes rather than
		// on the string already built.
		List<Byte> valueBytes=ParserHelperBinary.GetParserParts(rawBytes).getValuePart();
		
		String value = CharsetAndEncodingHelper.HandleEncodingAndCharset(tel, valueBytes,parserPart.getValuePart());
		// The decoded value goes first and the plain value text second to
		// returnFristNoneEmptyOrNull.
		tel.setTelNumber(vCardTelStrategieHelper.HandleTelNumber(StringUtilsNew.returnFristNoneEmptyOrNull(value,parserPart.getValuePart())));


	}

	
}
