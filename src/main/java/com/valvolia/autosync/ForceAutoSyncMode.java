/*
 * Tells where a forced auto sync request came from.
 */
package com.valvolia.autosync;

/** Who forced an auto sync start (sets the matching intent extras in BaseServiceHelper). */
public enum ForceAutoSyncMode {
	ForcedExternal, ForcedWidget, ForcedFromOperatingSystem
}
