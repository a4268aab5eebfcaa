/*
 * Stand-in for the Google Play licensing library (LVL, com.android.vending.licensing), which is not
 * on Maven Central. It never contacts Google Play and ALWAYS REFUSES: every licence check ends in
 * LicenseCheckerCallback.dontAllow(). Only the members the app calls are present.
 */
package com.android.vending.licensing;

/** Kept only for the constructor the app calls; the stand-in stores nothing. */
public class AESObfuscator {
	/**
	 * Ignores all three arguments, while LVL's class derives its AES key from them.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
