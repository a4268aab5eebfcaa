/*
 * Holds a vCard geographic position as a latitude and a longitude and converts it in both
 * directions. Parsing goes to the strategy that vCardGEOStrategieFactory picks for the version,
 * and that strategy sets the two coordinates. toStringConcrete writes them back and adds the geo:
 * URI prefix only for 4.0.
 */
package com.calnetro.vcardgeo;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

public class vCardGEO extends vCardParseElementWithParams {

	// Marker for "not set"
	private double longitude = -9.223372036854776E18;
	private double latitude = -9.223372036854776E18;
	
	public vCardGEO() {
		super(ElementType.GEO, "GEO");
	}
	
	/**
	 * The caller supplies the element type here, while the property name stays GEO.
	 */
	public vCardGEO(IElementType elementType) {
		super(elementType, "GEO");
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, String Value,
			List<Byte> byteValue) {
	
		vCardGEOStrategieFactory VCardGEOStrategieFactory = new vCardGEOStrategieFactory();
		
		IvCardStrategie<vCardGEO> GEOStrategie = VCardGEOStrategieFactory.GetStrategie(version);
		
		GEOStrategie.Parse(version, this, Value, byteValue);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version) {
		return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
	}

	@Override
	public String toStringConcrete(vCardVersion version) {
		
		String Result = "";
		
		// Latitude comes first. With no parameters, latitude 37.386013 and longitude -122.082932
		// produce GEO:geo:37.386013,-122.082932 for 4.0 and GEO:37.386013,-122.082932 for any
		// other version.
		Result += this.latitude + "," + this.longitude;
		if(version.getVersion() == vCardVersionEnum.FourZero) {
			Result = "geo:" + Result;
		}
		
		Result = "GEO" + this.paramsToString(version) + ":" + Result;
		
		return Result;
	}
}
