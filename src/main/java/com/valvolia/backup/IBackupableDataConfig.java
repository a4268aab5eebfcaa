/*
 * Operations the export and restore use to strip passwords, database ids and volatile state from a
 * configuration.
 */
package com.valvolia.backup;

/** A data source configuration that can be written to a backup and restored on another device. */
public interface IBackupableDataConfig<A> {
	void resetDBIdToDefault();

	void resetPasswortToEmpty();

	void resetVolatileInformation();

	boolean hasPassword();

	A getRelatedDeviceDataStorage();
}
