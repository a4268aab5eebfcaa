/*
 * Result of BaseAppInstalledFrom; Undefined covers every unrecognised or missing installer.
 */
package com.valvolia.appsource;

/** Store the app was installed from (by installer package). */
public enum InstallSource {
	Google, Amazon, Undefined
}
