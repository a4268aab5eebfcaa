/*
 * Parses a 3.0 GEO line written as latitude;longitude and neither registers nor applies any
 * parameters.
 */
package com.calnetro.vcardgeo;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardGEOStrategieThreeZero implements IvCardStrategie<vCardGEO> {
	
	@Override
	public void Parse(vCardVersion version, vCardGEO parent, String Value,
			List<Byte> byteValue) {

		// Everything up to and including the character at the break point is cut off. If that
		// character is the colon, GEO:37.386013;-122.082932 leaves 37.386013;-122.082932.
		Value = Value.substring(ParseHelper.GetParamsBreakPoint(Value) + 1);

		String[] values = Value.split(";");
		
		parent.setLatitude(Double.parseDouble(ParseHelper.RemoveStartEndQuotes(values[0])));
		
		parent.setLongitude(Double.parseDouble(ParseHelper.RemoveStartEndQuotes(values[1])));
	}
}
