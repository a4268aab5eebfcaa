package com.calnetro.vcardnote;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardNote extends vCardParseElementWithParams {

	public vCardNote() {
		super(ElementType.Note, "NOTE");
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version) {
		// NOTE is accepted in every version, unlike NICKNAME.
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	private String note;

	/**
	 * Specifies supplemental information or a comment that is associated with
	 * the vCard.
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Specifies supplemental information or a comment that is associated with
	 * the vCard.
	 */
	public void setNote(String note) {
		this.note = note;
	}

	@Override
	protected void ParseConcrete(vCardVersion version, String line,
			List<Byte> binarybytes) {
		// Version picks the strategy. A null version falls back to the 2.1 strategy.
		new vCardNoteStrategieFactory().GetStrategie(version).Parse(version, this,
				line, binarybytes);
	}

	@Override
	public String toStringConcrete(vCardVersion version) {
		final String _type = "NOTE";
		// Each parse replaces the stored note instead of adding to it. Non-printable characters
		// are removed on output.
		String value = _type + paramsToString(version) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(note);
		return value;
	}

}
