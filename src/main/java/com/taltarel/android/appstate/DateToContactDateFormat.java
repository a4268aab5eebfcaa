package com.taltarel.android.appstate;

/** How dates are written into the device database: 20240131, 2024-01-31 or milliseconds. */
public enum DateToContactDateFormat
{
	yyyymmdd, yyyyMinusmmMinusdd, timestamp
}
