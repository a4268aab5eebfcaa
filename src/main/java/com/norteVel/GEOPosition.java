/*
 * Parses a GEO value in the constructor, taking the last two semicolon-separated fields as
 * latitude and longitude; Long.MIN_VALUE marks an unset coordinate.
 */
package com.norteVel;

public class GEOPosition implements ICanReduceMemory
{	
	private String _valueToParse = null;
	
	public GEOPosition(String value)
	{
		_valueToParse = value; 
		parse();
	}
	
	private long _latitude = Long.MIN_VALUE;

	private void set_latitude(long _latitude) {
		this._latitude = _latitude;
	}

	public long get_latitude() {
		return _latitude;
	}
	
	public boolean get_hasLatitude() {
		return get_latitude()!=Long.MIN_VALUE;
	}

	private long _longitude = Long.MIN_VALUE;

	private void set_longitude(long _longitude) {
		this._longitude = _longitude;
	}

	public long get_longitude() {
		return _longitude;
	}
	
	public boolean get_hasLongitude() {
		return get_longitude()!=Long.MIN_VALUE;
	}
	
	private void parse()
	{
		String[] values = _valueToParse.split(";");
		// Fewer than two fields, or a field that is not a whole number such as a decimal, throws
		// out of the constructor, as nothing here catches it.
		String latitude = values[values.length -2];		
		String longitude = values[values.length -1];
		
		set_latitude(Long.parseLong(latitude));
		set_longitude(Long.parseLong(longitude));
		
	}

	@Override
	public void ReduceMemory() {
		_valueToParse = null;		
	}
	
	
}
