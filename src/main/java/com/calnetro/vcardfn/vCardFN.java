/*
 * Holds the full-name value of a vCard and converts it in both directions. Parsing hands the raw
 * line to a version-specific strategy from vCardFNameStrategieFactory, and that strategy fills
 * fullname through setFullname; toStringConcrete writes the value back out.
 */
package com.calnetro.vcardfn;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardFN extends vCardParseElementWithParams {
	
	private String fullname;

	public vCardFN() {
		super(ElementType.FullName, "FN");
	}
	
	public boolean CheckVersionSupported(vCardVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	
	public String getFullname() {
		return fullname;
	}
	
	protected void ParseConcrete(vCardVersion version, String Value, List<Byte> byteValue) {
		
		// A new factory and a new strategy are built on each parse, so no strategy state carries
		// over from one line to the next.
		vCardFNameStrategieFactory FNameStrategieFactory = new vCardFNameStrategieFactory();
		IvCardStrategie<vCardFN> FNameStrategie = FNameStrategieFactory.GetStrategie(version);
		FNameStrategie.Parse(version, this, Value, byteValue);
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	@Override
	public String toStringConcrete(vCardVersion version) {
		
		String Result = "FN";
				
		// Parameters sit between the property name and the colon, which gives output shaped as
		// FN;params:value.
		Result += this.paramsToString(version);

		Result += ":" + StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(fullname);
		
		return Result;
	}
}
