/*
 * Stand-in for the Google Play licensing library (LVL, com.android.vending.licensing), which is not
 * on Maven Central. It never contacts Google Play and ALWAYS REFUSES: every licence check ends in
 * LicenseCheckerCallback.dontAllow(). Only the members the app calls are present.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	enum ApplicationErrorCode {
		INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS, INVALID_PUBLIC_KEY, MISSING_PERMISSION
	}

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);
}
