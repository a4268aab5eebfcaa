/*
 * Classifies the device maker: a Build.MANUFACTURER containing "blackberry" in any case is
 * Blackberry, and everything else, including null, is Other.
 */
package com.valvolia.manufacturer;

import android.os.Build;

public class DeviceManufacturer {
	public enum KnownManufacturers {
		Blackberry, Other
	}

	public static KnownManufacturers getManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		// Locale.ROOT keeps the lowercasing independent of the device language.
		if (manufacturer != null && manufacturer.toLowerCase(java.util.Locale.ROOT).contains("blackberry"))
			return KnownManufacturers.Blackberry;
		return KnownManufacturers.Other;
	}
}
