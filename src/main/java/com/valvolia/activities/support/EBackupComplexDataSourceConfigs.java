/*
 * Tells the two kinds of data-source backup files apart.
 */
package com.valvolia.activities.support;

/** Kind of a complex-config backup file: a normal user backup or a trial-to-full transfer file. */
public enum EBackupComplexDataSourceConfigs {
	NormalBackup,
	TrialToProBackup
}
