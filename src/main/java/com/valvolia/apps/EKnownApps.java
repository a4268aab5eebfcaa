/*
 * Names the two apps this shared code serves.
 */
package com.valvolia.apps;

/** The apps of the product family that share this library. */
public enum EKnownApps {
	ContactSync, CalendarSync
}
