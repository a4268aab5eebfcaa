/*
 * Choices for the webDavCustomizerSpinner in the professional editor, each with a short label and
 * a longer description resource. Because the enum is a DisplayDetailedEnum, fillSpinner gives it
 * the detailed adapter that can show both texts.
 */
package com.valvolia.activities.datatypes;

import com.proguard.DoNotObfuscate;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;

/** Server-specific adaptations for plain HTTP/WebDAV access. */
public enum EWebDavProvider implements DisplayDetailedEnum, DoNotObfuscate {
	/**
	 * GenericWebDAV is also the value bindFrom falls back to when the spinner has no selection.
	 */
	GenericWebDAV(R.string.HTTPGenericDisplayText, R.string.HTTPGenericDescription),
	AlternativeAuth(R.string.HTTPAlternativeAuthDisplayText, R.string.HTTPAlternativeAuthDescription),
	Fronter(R.string.HTTPFronterDisplayText, R.string.HTTPFronterDescription),
	OldKronolith(R.string.HTTPOldKronolithText, R.string.HTTPOldKronolithDescription),
	K5n(R.string.HTTPk5nDisplayText, R.string.HTTPk5nDescription);

	private final int ridDisplayString;
	private final int ridDescription;

	EWebDavProvider(int ridDisplayString, int ridDescription) {
		this.ridDisplayString = ridDisplayString;
		this.ridDescription = ridDescription;
	}

	@Override
	public int getDisplayStringRID() {
		return ridDisplayString;
	}

	@Override
	public int getDescriptionRID() {
		return ridDescription;
	}
}
