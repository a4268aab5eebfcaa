/*
 * Stand-in for the Google Play licensing library (LVL, com.android.vending.licensing), which is not
 * on Maven Central. It never contacts Google Play and ALWAYS REFUSES: every licence check ends in
 * LicenseCheckerCallback.dontAllow(). Only the members the app calls are present.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	/** Always refuses. */
	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		// Refuses at once on the calling thread, while LVL's class asks the licensing service
		// asynchronously.
		callback.dontAllow();
	}
}
