/*
 * Parses a 4.0 PHOTO line. It splits the line into parameter and value parts, tries to read the
 * value as a data media type and keeps both the raw and decoded forms on the element. It then
 * hands the parameter part to the inherited HandleParams using the parsers registered in the
 * constructor.
 */
package com.calnetro.vcardphoto;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.ParseDataMediatype;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamMediatype;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardparam.vCardParamXPhotoCrop;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardPhotoStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardPhoto>
{
	public vCardPhotoStrategieFourZero()
	{
		// Registers the parameter parsers 4.0 allows on PHOTO, more than the 2.1 and 3.0
		// strategies register.
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamMediatype());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamPref());
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamXPhotoCrop());
		// JPEG only serves as the parser for TYPE tokens and is not a default value.
		this.getParamsParser().add(new vCardParamType<PhotoTypeEnum>(PhotoTypeEnum.JPEG));
	}
	
	@Override
	public void Parse(vCardVersion version, vCardPhoto element, String input, List<Byte> remainingBytes)
	{
		ParserParts parts = ParseHelper.GetParserParts(input);
		
		ParseDataMediatype parse = new ParseDataMediatype();
		parse.TryParseDataMediatype(parts.getValuePart());
		
		// The media type is stored only when data was found, so vCardPhoto otherwise writes the
		// raw value.
		if(parse.getMediaDataType().hasFoundData())
		{
			element.setParsedDataMediaType(parse.getMediaDataType());
		}
		
		// The raw value is always stored as well, so it remains available when no media type was
		// found.
		element.setValue(parts.getValuePart());
		
		HandleParams(version, element, parts.getParamPart());
	}
}
