/*
 * BaseActivityComplexConfig treats every value except NotActive as an enabled configuration.
 */
package com.valvolia.activities.datatypes;

import com.proguard.DoNotObfuscate;

/** Whether a complex config takes part in syncs. */
public enum EComplexConfigActive implements DoNotObfuscate {
	Active,
	NotActive
}
