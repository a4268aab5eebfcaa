/*
 * Enumerates two release types: FullRelease and TestRelease.
 */
package com.taltarel.licensing;

public enum AppType {
	FullRelease,
	TestRelease;
}
