/*
 * Holds one email address. Parsing goes to a strategy chosen by vCard version, which stores the
 * address through setEmail. Writing emits an EMAIL line with parameters and the escaped address.
 */
package com.calnetro.vcardemail;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardEMail  extends vCardParseElementWithParams
{
	private String email;
	public vCardEMail()
	{
		super(ElementType.EMail,"EMAIL");
	}
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	/**
	 * A new factory and strategy are created for each parse call.
	 */
	protected void ParseConcrete(vCardVersion version,String key,List<Byte> byteData)
	{
		vCardEMailStrategieFactory factory = new vCardEMailStrategieFactory();
		IvCardStrategie<vCardEMail> strategie = factory.GetStrategie(version);
		strategie.Parse(version, this, key, byteData);				
	}
	public String getEmail()
	{
		return this.email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String toStringConcrete(vCardVersion version)
	{
		// The field stays null until a strategy or caller sets it, and it is passed to the
		// escaping helper in any case.
		return "EMAIL" + this.paramsToString(version) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(this.email);
	}	
}
