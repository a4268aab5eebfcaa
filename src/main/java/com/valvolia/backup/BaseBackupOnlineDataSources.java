/*
 * Backs up and restores the configured data sources as one serialised list.
 * getWebiCalsBackupAsString collects and serialises them, and BackUpWebiCalsToFile writes that
 * string to a chosen document or to app storage. The restore methods read files, deserialise the
 * list and store every element anew through the subclass hooks. Results reach the user as one
 * dialog per operation.
 */
package com.valvolia.backup;

import android.net.Uri;

import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backup of the configured data sources as one serialised string (file or Android cloud backup),
 * and restore: every restored source gets a fresh id, reset volatile state and a new sync account.
 */
public abstract class BaseBackupOnlineDataSources<C extends Serializable & IBackupableDataConfig<A>, A> {
	/**
	 * File names are this prefix plus the local time in yyyyMMdd_HHmmss form, so backups written
	 * in different seconds never share a name.
	 */
	private static final String BACKUP_FILE_PREFIX = "DataSourceBackup.";

	protected abstract A createSyncAccount(C config);

	protected abstract void displayOkDialog(int messageResourceId);

	protected abstract void displayToast(int messageResourceId, String... args);

	protected abstract void publishRestoringOfAsingleConfiguration(C config);

	protected abstract void publishNotificationExportComplexConfig(C config);

	protected abstract void prepareAndStoreConfiguration(A newSyncAccount, C config);

	public abstract List<C> getDataSourcesToBackup();

	public abstract BaseNovelStorageAccess getStorageManager();

	/** @param clearPasswords true: the backup holds no passwords */
	public String getWebiCalsBackupAsString(boolean clearPasswords) {
		ArrayList<C> exportList = new ArrayList<C>();
		try {
			List<C> all = getDataSourcesToBackup();
			if (all != null) {
				for (C config : all) {
					// Null entries are skipped; with clearPasswords the password is reset on the
					// collected config itself before it is serialised.
					if (config == null)
						continue;
					publishNotificationExportComplexConfig(config);
					if (clearPasswords && config.hasPassword())
						config.resetPasswortToEmpty();
					exportList.add(config);
				}
			}
		} catch (Exception e) {
			// On an error, the sources collected so far are still serialised.
			MyLogger.Log(e, "Error collecting data sources for the backup");
		}
		return SerialisationHelper.objectToString(exportList);
	}

	/** Restores every data source of a backup string; true if at least one was restored. */
	@SuppressWarnings("unchecked")
	public boolean RestoreWebiCalsFromBackup(String backup) {
		boolean restoredAny = false;
		Object restored = SerialisationHelper.stringToObject(backup);
		// Anything that is not a List fails the whole restore.
		if (!(restored instanceof List)) {
			MyLogger.Error("Data source backup could not be read");
			return false;
		}
		for (Object element : (List<Object>) restored) {
			try {
				C config = (C) element;
				publishRestoringOfAsingleConfiguration(config);
				// The id is reset before storing so the source is saved as a new one, and its
				// volatile state and sync account start fresh. A failing element is logged and
				// skipped; the others still restore.
				config.resetDBIdToDefault();
				config.resetVolatileInformation();
				prepareAndStoreConfiguration(createSyncAccount(config), config);
				restoredAny = true;
			} catch (Exception e) {
				MyLogger.Log(e, "Error restoring one data source from the backup");
			}
		}
		return restoredAny;
	}

	/** Restores the backup files; reports the overall result in a dialog. */
	public void RestoreWebiCalsFromBackup(List<Uri> backupFiles) {
		boolean restoredAny = false;
		if (backupFiles != null) {
			for (Uri file : backupFiles) {
				String content = readBackupFile(file);
				if (content != null && RestoreWebiCalsFromBackup(content))
					restoredAny = true;
			}
		}
		// One dialog covers all files: success if any file restored at least one source; a null or
		// empty list reports failure.
		displayOkDialog(restoredAny ? R.string.DialogBackupRestoreCompleted : R.string.BackupRestoreFailed);
	}

	protected String readBackupFile(Uri file) {
		SingleValueResult<List<String>> lines = getStorageManager().readTextFile(file);
		if (lines == null || !lines.hasValue()) {
			MyLogger.Warn("Backup file could not be read: " + file);
			return null;
		}
		StringBuilder content = new StringBuilder();
		// Lines are joined without separators.
		for (String line : lines.getResult())
			content.append(line);
		return content.toString();
	}

	/**
	 * Writes the backup to the given document, or to the app's storage when location is null.
	 */
	public void BackUpWebiCalsToFile(Uri location, boolean clearPasswords) {
		List<C> all = getDataSourcesToBackup();
		// With nothing to back up, a dialog is shown and no file is written.
		if (all == null || all.isEmpty()) {
			displayOkDialog(R.string.BackupWasEmpty);
			return;
		}
		// The string collects the sources again through getDataSourcesToBackup.
		String backup = getWebiCalsBackupAsString(clearPasswords);
		boolean failed = backup == null;
		if (!failed) {
			byte[] data = backup.getBytes(Charset.forName("UTF-8"));
			if (location != null) {
				ResultBase result = getStorageManager().writeFile(data, location, EWriteFileMode.Overwrite);
				// A null result counts as failure, just like a result with errors.
				failed = result == null || result.haveErrorsOccured();
			} else {
				String name = BACKUP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
				SingleValueResult<Uri> result = getStorageManager().writeFileToAppStorage(data, name,
						EStorageMimeType.NormalWebContactBackup, EWriteFileMode.Overwrite);
				failed = result == null || result.haveErrorsOccured();
			}
		}
		displayOkDialog(failed ? R.string.DialogBackupFailed : R.string.DialogBackupCompleted);
	}
}
