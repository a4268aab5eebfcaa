/*
 * Holds an empty public class that declares no fields or methods.
 */
package com.taltarel.android.devicedatabase;

public class DataToPreserve {
}
