/*
 * Parses a 2.1 PHOTO line, and is also the factory's fallback for other versions. It keeps the raw
 * value and parses ENCODING, crop and TYPE parameters.
 */
package com.calnetro.vcardphoto;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamXPhotoCrop;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardPhotoStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardPhoto>
{
	public vCardPhotoStrategieTwoOne()
	{
		this.getParamsParser().add(new vCardParamEncoding());
		this.getParamsParser().add(new vCardParamXPhotoCrop());
		// JPEG only gives vCardParamType its toType entry point. In 2.1 it parses TYPE values
		// split on ';'.
		this.getParamsParser().add(new vCardParamType<PhotoTypeEnum>(PhotoTypeEnum.JPEG));
	}
	
	@Override
	public void Parse(vCardVersion version, vCardPhoto element, String input, List<Byte> remainingBytes)
	{
		ParserParts parts = ParseHelper.GetParserParts(input);
		// The value is kept verbatim, so output writes it back as it was read.
		element.setValue(parts.getValuePart());
		
		HandleParams(version, element, parts.getParamPart());
	}
}
