/*
 * Context in which SSID issues are reported.
 */
package com.valvolia.wifi;

/** Context in which wifi SSID issues are reported: a running auto sync or the configuration screen. */
public enum WifiSSIDNotification {
	AutoSyncMode, ConfigurationMode
}
