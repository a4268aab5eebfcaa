/*
 * Models a TEL property as a number plus an optional extension. Parsing picks a version-specific
 * strategy from vCardTelStrategieFactory, which fills both fields and the parameters on this
 * object. Output is rebuilt as "TEL", then the parameter text, a colon and the value.
 */
package com.calnetro.vcardtel;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

public class vCardTel extends vCardParseElementWithParams
{

	private String extension;
	public String getExtension()
	{
		return this.extension;
	}
	private String telNumber;
	public String getTelNumber()
	{
		return this.telNumber;
	}
	
	public vCardTel()
	{
		super(ElementType.Tel,"TEL");
	}
	@Override
	public boolean CheckVersionSupported(vCardVersion ver)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(ver);
	}
	
	@Override
	protected void ParseConcrete(vCardVersion ver, String line, List<Byte> rawBytes)
	{
		// A new factory and strategy are made on every call; the strategy writes its results
		// straight into this instance.
		IvCardStrategie<vCardTel> strategie = new vCardTelStrategieFactory().GetStrategie(ver); 
		strategie.Parse(ver, this, line, rawBytes);
		
	}
		
	public void setExtension(String extension)
	{
		this.extension=extension;
		
	}
	public void setTelNumber(String telNumber)
	{
		this.telNumber=telNumber;
		
	}
	@Override
	public String toStringConcrete(vCardVersion ver)
	{
		// Concatenating with an empty string turns a null number into the text "null".
		String value=""+this.telNumber;
		// Only 4.0 gets the tel: prefix; the pieces are joined as prefix, number, then ;ext= and
		// the extension.
		if(ver.getVersion()==vCardVersionEnum.FourZero)
		{
			value="tel:"+StringUtilsNew.ReturnStringOrNothing(value);
		}
		// The extension is appended for every version, not just 4.0, whenever it is non-empty.
		if(StringUtilsNew.IsNullOrEmpty(extension) == false)
		{
			value=value+";ext="+StringUtilsNew.ReturnStringOrNothing(extension);
		}
		
		return "TEL"+paramsToString(ver)+":"+value;
	}

}
