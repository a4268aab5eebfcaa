/*
 * Turns a connection-test result into report text by delegating to the same-named helper of the
 * network guided-configuration package; the text depends only on testResult.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.talbenia.connectiontesting.GeneralTestResult;

/** Library entry for the connection-test report; the text is built by the app's existing helper of the same name. */
public class TestResultDisplayHelper {
	public static String ConvertToDisplayString(Context context, GeneralTestResult testResult) {
		return com.taltarel.android.network.guidedconfiguration.TestResultDisplayHelper.ConvertToDisplayString(testResult);
	}
}
