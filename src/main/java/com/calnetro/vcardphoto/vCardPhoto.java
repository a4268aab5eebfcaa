/*
 * Represents a PHOTO property. Parsing is handed to a version-specific strategy, which sets the
 * raw value, an optional decoded media type and the parameters. toStringConcrete writes PHOTO,
 * then the parameters, then ':' and the value.
 */
package com.calnetro.vcardphoto;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.DataMediaType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardPhoto extends vCardParseElementWithParams
{
	private String value;
	private DataMediaType parsedDataMediaType;
	
	public vCardPhoto()
	{
		super(ElementType.PHOTO, "PHOTO");
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, 
			String input, List<Byte> remainingBytes)
	{
		// A new factory and strategy are created on each call, so each parse gets its own
		// parameter parsers.
		IvCardStrategie<vCardPhoto> parse = new vCardPhotoStrategieFactory().GetStrategie(version);
		parse.Parse(version, this, input, remainingBytes);
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{ 
		String paramsString = paramsToString(version);
		// A media type found during parsing takes precedence. Otherwise the raw value is written
		// back unchanged, which is always the case for 2.1 and 3.0.
		String value = this.getParsedDataMediaType() != null ? this.getParsedDataMediaType().tovCardDataString() : this.getValue(); 
		return "PHOTO" + paramsString + ":" + value;
    }

	public DataMediaType getParsedDataMediaType()
	{
		return parsedDataMediaType;
	}

	/**
	 * The setter is package-private, so only code in this package, such as the 4.0 strategy, sets
	 * it.
	 */
	void setParsedDataMediaType(DataMediaType parsedDataMediaType)
	{
		this.parsedDataMediaType = parsedDataMediaType;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
