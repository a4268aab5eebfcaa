/*
 * Starts backup and restore work on a new thread for each request. runInBackground holds a wake
 * lock and fires Start and Finish of EGlobalApplicationState.BackupWebConfigs around the work, so
 * listeners see the operation. The restores that read trial-to-pro data then export a local copy
 * of the device data storages used by the configured sources. TrialToProHandedOver runs on the
 * caller's thread.
 */
package com.valvolia.useractions;

import android.net.Uri;

import com.draritra.Tuple;
import com.messageLog.MyLogger;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.backup.IBackupableDataConfig;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Backup/restore actions on a worker thread (wake lock held, Start/Finish of
 * EGlobalApplicationState.BackupWebConfigs fired around): restore of normal and trial-to-pro
 * files, and both ends of the trial-to-pro move. A is the device data storage (address book).
 */
public abstract class BaseBackupRestoreUserAction<A> {
	protected abstract void ExportDirectlyToLocalFileForInternalBackup(List<A> dataStorages);

	protected abstract BaseBackupOnlineDataSources getBackupComplexConfig();

	protected abstract BaseTrialToProWebiCalOvertake getTrialToProConfig();

	protected abstract BaseTrialToProSettingsOvertake getTrialToProSettings();

	protected abstract BaseUserAction getUserActionFramework();

	private void runInBackground(final String name, final Runnable work) {
		// The framework is fetched on the caller's thread, before the worker thread starts.
		final BaseUserAction framework = getUserActionFramework();
		new Thread(new Runnable() {
			@Override
			public void run() {
				framework.AcquireWakeLock(name);
				framework.getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Start, name));
				// Finish and the wake-lock release come in finally, so they happen even when the
				// work throws. The exception is logged and never reaches the caller, which returns
				// as soon as the thread starts.
				try {
					work.run();
				} catch (Exception e) {
					MyLogger.Log(e, "Error during " + name);
				} finally {
					framework.getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, name));
					framework.ReleaseWakeLock();
				}
			}
		}, name).start();
	}

	/** Restores the files by their kind: normal backups and trial-to-pro exports. */
	public void RestoreWebiCalsMixed(final List<Tuple<Uri, EBackupComplexDataSourceConfigs>> files) {
		final List<Uri> normal = new ArrayList<Uri>();
		final List<Uri> trialToPro = new ArrayList<Uri>();
		if (files != null) {
			// Null entries and entries without a Uri are skipped. Any kind other than
			// TrialToProBackup, including null, counts as a normal backup.
			for (Tuple<Uri, EBackupComplexDataSourceConfigs> file : files) {
				if (file == null || file.getElement1() == null)
					continue;
				(file.getElement2() == EBackupComplexDataSourceConfigs.TrialToProBackup ? trialToPro : normal).add(file.getElement1());
			}
		}
		runInBackground("Restoring data source backups", new Runnable() {
			@Override
			public void run() {
				// Normal backups are restored first, then trial-to-pro files; only the latter
				// trigger the storage export.
				if (!normal.isEmpty())
					getBackupComplexConfig().RestoreWebiCalsFromBackup(normal);
				if (!trialToPro.isEmpty()) {
					getTrialToProConfig().RestoreWebiCalsFromBackup(trialToPro);
					exportRelatedDataStorages();
				}
			}
		});
	}

	/**
	 * Trial side: writes the data sources and the settings for the full app. The file Uris are the
	 * payloads of the PieceOfWork events of BackupWebConfigs and BackupAppSettings.
	 */
	public void BackupForTrialToPro() {
		runInBackground("Exporting data for the full version", new Runnable() {
			@Override
			public void run() {
				// The data sources are written before the settings, and both run in the same
				// thread.
				getTrialToProConfig().BackUpComplexConfigsToFile(false);
				getTrialToProSettings().backUpAppSettingsToFile();
			}
		});
	}

	/** Trial side: the full app was started with the exported files, the trial stops syncing those sources. */
	public void TrialToProHandedOver() {
		getTrialToProConfig().DisableComplexConfigsAfterHandOver();
	}

	/**
	 * Full-app side: restores the settings and data sources the trial exported, then keeps a local
	 * copy of the address books the sources use.
	 */
	public void RestoreTrialToPro(final List<Uri> dataSourcesFiles, final List<Uri> settingsFiles) {
		runInBackground("Importing data of the trial version", new Runnable() {
			@Override
			public void run() {
				// Settings are restored before data sources. A null or empty list skips its step.
				if (settingsFiles != null && !settingsFiles.isEmpty())
					getTrialToProSettings().restoreSettingFromBackup(settingsFiles);
				if (dataSourcesFiles != null && !dataSourcesFiles.isEmpty()) {
					getTrialToProConfig().RestoreWebiCalsFromBackup(dataSourcesFiles);
					// The export runs only after data sources were restored, so the list read from
					// getBackupComplexConfig includes them.
					exportRelatedDataStorages();
				}
			}
		});
	}

	/** Local vCard copy of the address books the configured sources use, before they sync again. */
	@SuppressWarnings("unchecked")
	private void exportRelatedDataStorages() {
		List<A> storages = new ArrayList<A>();
		List<?> configs = getBackupComplexConfig().getDataSourcesToBackup();
		if (configs != null) {
			for (Object config : configs) {
				// Configs that are not IBackupableDataConfig, or that have no related storage, add
				// nothing. The unchecked cast assumes the storage is of type A.
				Object storage = config instanceof IBackupableDataConfig ? ((IBackupableDataConfig<?>) config).getRelatedDeviceDataStorage() : null;
				if (storage != null)
					storages.add((A) storage);
			}
		}
		// When no config has a storage, no export is made.
		if (!storages.isEmpty())
			ExportDirectlyToLocalFileForInternalBackup(storages);
	}
}
