package com.taltarel.android.devicecontacthandling.exporting;

import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valretor.StringUtilsNew;
import com.taltarel.android.library.R;
import com.calnetro.vcardversion.vCardVersionEnum;

/**
 * Defines the possible export mode/version which are available for contacts
 * Default is {@link #PrefereVersion3}
 */
public enum ExportContactVersion implements DisplayDetailedEnum
{
	/**
	 * Always export as vcard version 4
	 */
	ForceVersion4(
			R.string.ForceVCard4Summary,
			R.string.ForceVCard4Desc,
			"40"
	)
	,

	/**
	 * Always export as vcard version 3
	 */
	ForceVersion3(
			R.string.ForceVCard3Summary,
			R.string.ForceVCard3Desc,
			"30"
	)
	,
	/**
	 * Keep the stored vcard version, use version 4 if none is known
	 */
	PrefereVersion4(
			R.string.PreferVCard4Summary,
			R.string.PreferVCard4Desc,
			"41"
	)
	,
	/**
	 * Keep the stored vcard version, use version 3 if none is known
	 */
	PrefereVersion3(
			R.string.PreferVCard3Summary,
			R.string.PreferVCard3Desc,
			"31"
	)
	;

	/**
	 * Android string resource IDs used for the UI display.
	 */
	private int RidDisplayString;
	private int RidDescription;
	/**
	 * String value representing the enum value in the app config
	 */
	private String appConfigRepresentation;

	/**
	 * Return the corresponding value for the vcardVersion, PrefereVersion3 by default
	 */
	public static ExportContactVersion Convert(vCardVersionEnum version)
	{
		//SAVE STANDARD VALUE => PREFERE VERSION 3
		ExportContactVersion ergebnis = PrefereVersion3;

		// Null and every version except 4.0 map to PrefereVersion3; for example TwoOne gives
		// PrefereVersion3. A Force mode is never returned.
		if (version!=null)
		{
			if (version == vCardVersionEnum.FourZero)
			{
				ergebnis = PrefereVersion4;
			}
		}

		return ergebnis;
	}

	/**
	 * Convert an app config value, PrefereVersion3 if no value matches
	 */
	public static ExportContactVersion fromConfigValue(String strEntrie)
	{
		// The config strings are matched ignoring case, and the first match wins. A value that no
		// constant carries falls back to PrefereVersion3, so changing a constant's config string
		// resets stored settings to that default.
		ExportContactVersion VersionElement = PrefereVersion3;

		for (ExportContactVersion Element : values())
		{
			if (StringUtilsNew.EqualsIgnoreCaseAndNull(Element.getAppConfigRepresentation(), strEntrie))
			{
				VersionElement = Element;
				break;
			}
		}

		return  VersionElement;
	}

	private ExportContactVersion(int disStringID, int descriptionStringID, String appConfigRepresentationValue)
	{
		RidDisplayString = disStringID;
		RidDescription = descriptionStringID;
		appConfigRepresentation = appConfigRepresentationValue;
	}

	public String getAppConfigRepresentation()
	{
		return appConfigRepresentation;
	}

	@Override
	public int getDisplayStringRID() {
		return RidDisplayString;
	}

	@Override
	public int getDescriptionRID() {
		return RidDescription;
	}
}
