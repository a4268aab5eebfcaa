/*
 * Holds the shared -1 marker for database IDs not assigned yet.
 */
package com.taltarel.android.appdatabase;

public class DBFixedValues  {
    public static final int DBNotDefined = -1;
}
