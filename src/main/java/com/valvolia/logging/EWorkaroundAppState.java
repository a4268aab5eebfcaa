/*
 * Result of BaseWorkaroundAppHelper's check; Unknown means the lookup itself failed.
 */
package com.valvolia.logging;

public enum EWorkaroundAppState {
	Installed, NotInstalled, Unknown
}
