/*
 * Permission groups, with None for items that belong to no group.
 */
package com.valvolia.permissions;

/** Group of permissions a screen can ask to be checked preemptively (passed as intent extra). */
public enum EPermissionCategory {
	None, Wifi, Notifications, Calendar, License
}
