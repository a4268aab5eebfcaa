/*
 * Holds a NICKNAME element as a list of strings and converts it to and from a text line. Parsing
 * goes to a strategy chosen by version, which fills the list returned by getNicknames.
 * Serialization joins that list with commas after the parameter text.
 */
package com.calnetro.vcardnickname;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.List;

public class vCardNickName extends vCardParseElementWithParams {

	public vCardNickName() {
		super(ElementType.NickName, "NICKNAME");
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version) {
		return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
	}

	/**
	 * Mutable and shared with the parse strategies, which append to it, so parsing twice into one
	 * instance adds to the existing entries.
	 */
	private ArrayList<String> lstNicks = new ArrayList<String>();

	/**
	 * A nickname for the object associated with the vCard.
	 */
	public ArrayList<String> getNicknames() {
		return lstNicks;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String line,
			List<Byte> binarybytes) {
		new vCardNickNameStrategieFactory().GetStrategie(version).Parse(version, this,
				line, binarybytes);
	}

	@Override
	public String toStringConcrete(vCardVersion version) {
		StringBuilder sbValue = new StringBuilder();
		int i = 0;
		for (String item : lstNicks) {
			i++;
			sbValue.append(StringUtilsNew.ReturnStringOrNothingAndEscape(item));
			// A comma goes only between entries, so nicknames a and b give a,b with no trailing
			// comma; an empty list gives NICKNAME plus params and a bare colon.
			if (i < lstNicks.size()) {
				sbValue.append(",");
			}
		}
		final String _type = "NICKNAME";
		String value = _type + paramsToString(version) + ":"
				+ sbValue.toString();
		return value;

	}

}
