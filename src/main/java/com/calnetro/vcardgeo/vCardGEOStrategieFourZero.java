/*
 * Parses a 4.0 GEO line that holds a geo URI. It takes the value part, strips the URI scheme and
 * reads the latitude and then the longitude. Only after that does it apply the registered
 * parameters through HandleParams.
 */
package com.calnetro.vcardgeo;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamMediatype;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardGEOStrategieFourZero extends vCardStrategieParamBase
		implements IvCardStrategie<vCardGEO> {

	public vCardGEOStrategieFourZero()
	{
		this.getParamsParser().add(new vCardParamValue());
		this.getParamsParser().add(new vCardParamPID());
		this.getParamsParser().add(new vCardParamPref());
		this.getParamsParser().add(new vCardParamAltID());
		this.getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home));
		this.getParamsParser().add(new vCardParamMediatype());
	}
	
	@Override
	public void Parse(vCardVersion version, vCardGEO parent, String Value, List<Byte> byteValue) {
		
		ParserParts Parts = ParseHelper.GetParserParts(Value);
		
		// Value may come with or without the "geo:" prefix
		String[] uriParts = Parts.getValuePart().split(":");
		// For geo:37.386013,-122.082932 the split gives two parts and the second one is kept,
		// while a bare 37.386013,-122.082932 is a single part that is used as is.
		Value = uriParts.length > 1 ? uriParts[1] : uriParts[0];

		// Anything after the first semicolon is dropped before the coordinates are split on the
		// comma.
		String[] values = Value.split(";")[0].split(",");
		
		parent.setLatitude(Double.parseDouble(ParseHelper.RemoveStartEndQuotes(values[0])));
		
		// A value with no comma has no second element and throws ArrayIndexOutOfBoundsException. A
		// non-numeric part throws NumberFormatException from parseDouble. In either case
		// HandleParams below is never reached.
		parent.setLongitude(Double.parseDouble(ParseHelper.RemoveStartEndQuotes(values[1])));

		this.HandleParams(version, parent, Parts.getParamPart());
	}
}
