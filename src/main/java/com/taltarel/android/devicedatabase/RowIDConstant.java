/*
 * Holds -1, the sentinel for a device row ID that has not been set.
 */
package com.taltarel.android.devicedatabase;

public class RowIDConstant {
	public static long RowIdNotDefined = -1;
}
