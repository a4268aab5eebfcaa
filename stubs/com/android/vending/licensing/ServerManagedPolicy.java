/*
 * Stand-in for the Google Play licensing library (LVL, com.android.vending.licensing), which is not
 * on Maven Central. It never contacts Google Play and ALWAYS REFUSES: every licence check ends in
 * LicenseCheckerCallback.dontAllow(). Only the members the app calls are present.
 */
package com.android.vending.licensing;

import android.content.Context;

/** Kept only for the constructor the app calls; there is no server response to manage. */
public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
