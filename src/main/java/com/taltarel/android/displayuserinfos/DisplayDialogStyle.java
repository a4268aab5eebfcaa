package com.taltarel.android.displayuserinfos;

/**
 * Button layout for a user dialog: a single acknowledge button or a yes/no choice.
 */
public enum DisplayDialogStyle {

	/**
	 * Dialog with only a OK-button
	 */
	OkButton,

	/**
	 * Dialog with a Yes and a No button
	 */
	YesNoButtons
}
