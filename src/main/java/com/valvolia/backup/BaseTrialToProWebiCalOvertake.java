/*
 * Exports every stored data source configuration as one Base64 string, and restores such exports.
 * Each configuration goes out with its app database entries and this device's licence id, inside a
 * serialised list. BackUpComplexConfigsToFile builds that list through the abstract hooks, writes
 * it to a file and fires an application state event that carries the file's Uri.
 * RestoreWebiCalsFromBackup reads files back, rebuilds each configuration and hands it, with a
 * freshly created sync account, to prepareAndStoreConfiguration. The subclass supplies storage,
 * licensing, dialogs and notifications through the abstract methods.
 * DisableComplexConfigsAfterHandOver is a separate call that disables every configuration
 * currently stored.
 */
package com.valvolia.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.draritra.SingleValueResult;
import com.messageLog.MyLogger;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the data sources of the trial app, with their app database entries, to the full app. The
 * export is tagged with this device's licence id; the entries (sync state) are only taken over on
 * the same device, the sources themselves always. Handed over sources are disabled in the trial.
 */
public abstract class BaseTrialToProWebiCalOvertake<C extends Serializable & IBackupableDataConfig<A>, D extends Serializable, A> {
	/**
	 * Prefix of the export file name; writeExport appends the text from GetDateForFileName and the
	 * mime type's file extension.
	 */
	private static final String BASE_FILE_NAME = "WebContactTrialToPro.";
	/**
	 * Supplies the file extension, and before Android N it is also passed as the mime type to the
	 * storage manager.
	 */
	private final EStorageMimeType backupMimeType;

	public BaseTrialToProWebiCalOvertake(EStorageMimeType backupMimeType) {
		this.backupMimeType = backupMimeType;
	}

	protected abstract String fileProviderAuthority();

	protected abstract Context getApplicationContext();

	protected abstract SyncAccountBackupState createSyncAccount(C config);

	protected abstract void disableAndStoreChangedComplexConfig(C config);

	protected abstract void displayOkDialog(int messageResourceId);

	protected abstract void fireApplicationState(ApplicationStateEvent event);

	protected abstract List<C> getAllComplexDataStoragesToBackup();

	protected abstract List<D> getAppDataStorageForComplexConfig(C config);

	protected abstract BaseAppInstalledFrom getAppInstalledFrom();

	protected abstract IApplicationState getBackupAppDataConfigsState();

	protected abstract String GetDateForFileName();

	protected abstract BaseLicenseHelper getLicenseChecker();

	public abstract BaseNovelStorageAccess getStorageManager();

	protected abstract void prepareAndStoreConfiguration(SyncAccountBackupState backupState, boolean restoreAppDataEntries,
			ExportObjectForTrialToPro<C, D> configToRestore);

	protected abstract void publishNotificationExportComplexConfig(C config);

	protected abstract void publishNotificationRESTOREDComplexConfig(C config);

	protected abstract void restoreCompletedFinished();

	/**
	 * Writes the export file (Android N+: internal storage shared through the FileProvider) and
	 * fires a PieceOfWork event of getBackupAppDataConfigsState() whose payload is the file's Uri.
	 */
	public void BackUpComplexConfigsToFile(boolean clearPasswords) {
		// Read once and stamped into every exported entry; the restore compares it with the
		// restoring device's id to decide whether app database entries are taken over.
		String licenceId = getLicenseChecker().GetIdForManualLicensing();
		MyLogger.Debug("Trial to pro export; installed from " + getAppInstalledFrom().appWasInstalledFrom());
		List<C> configs = getAllComplexDataStoragesToBackup();
		ArrayList<ExportObjectForTrialToPro<C, D>> exportList = new ArrayList<ExportObjectForTrialToPro<C, D>>();
		// A null list and null elements are skipped, so an empty list is still serialised and
		// written as a valid export.
		if (configs != null) {
			for (C config : configs) {
				if (config == null)
					continue;
				publishNotificationExportComplexConfig(config);
				// The entries are fetched before any password reset, and the export object copies
				// them into its own list.
				List<D> entries = getAppDataStorageForComplexConfig(config);
				// Only configurations that report a password are reset; with clearPasswords false
				// the password is exported as stored.
				if (clearPasswords && config.hasPassword())
					config.resetPasswortToEmpty();
				exportList.add(new ExportObjectForTrialToPro<C, D>(config, entries, licenceId));
			}
		}
		// A null result means serialisation failed; writeExport is then skipped and the failure
		// dialog is shown.
		String content = SerialisationHelper.objectToString(exportList);
		Uri storedUri = content != null ? writeExport(content) : null;
		if (storedUri == null)
			displayOkDialog(R.string.DialogBackupFailed);
		// Fired on success and on failure alike; after a failure the Uri payload is null.
		fireApplicationState(new ApplicationStateEvent(getBackupAppDataConfigsState(), ApplicationStateType.PieceOfWork,
				"Exported data sources for the full version", storedUri));
	}

	/**
	 * Once the full app was started with the export, the trial no longer syncs these sources (fresh
	 * copies, the exported ones may have lost their passwords).
	 */
	public void DisableComplexConfigsAfterHandOver() {
		// Reads the stored configurations afresh instead of reusing exported objects, and passes
		// each non-null one to the subclass to disable and store.
		List<C> stored = getAllComplexDataStoragesToBackup();
		if (stored != null) {
			for (C config : stored) {
				if (config != null)
					disableAndStoreChangedComplexConfig(config);
			}
		}
	}

	private Uri writeExport(String content) {
		// Two exports with the same date text get the same name; both write paths then replace the
		// earlier file, FileOutputStream by truncating and the storage manager through
		// EWriteFileMode.Overwrite.
		String fileName = BASE_FILE_NAME + GetDateForFileName() + backupMimeType.MAIN_FILE_EXTENSION;
		byte[] data = content.getBytes(Charset.forName("UTF-8"));
		// From Android N on, the file goes to the app's internal files directory and is shared as
		// a content Uri from the FileProvider authority; if the provider does not cover that
		// directory, getUriForFile throws and the catch returns null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				File file = new File(getApplicationContext().getFilesDir(), fileName);
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					// Closed in finally so the stream is released even when write throws; that
					// exception still reaches the catch and yields null.
					out.close();
				}
				return FileProvider.getUriForFile(getApplicationContext(), fileProviderAuthority(), file);
			} catch (Exception e) {
				MyLogger.Log(e, "Failed to store the trial to pro export with the FileProvider");
				return null;
			}
		}
		// Before N the storage manager writes the file; a missing result, a missing value or any
		// reported error gives null.
		SingleValueResult<Uri> result = getStorageManager().writeFileToAppStorage(data, fileName, backupMimeType, EWriteFileMode.Overwrite);
		return result != null && result.hasValue() && !result.haveErrorsOccured() ? result.getResult() : null;
	}

	public void RestoreWebiCalsFromBackup(List<Uri> exportFiles) {
		boolean restoredAny = false;
		if (exportFiles != null) {
			for (Uri file : exportFiles) {
				SingleValueResult<List<String>> lines = getStorageManager().readTextFile(file);
				if (lines == null || !lines.hasValue()) {
					MyLogger.Warn("Trial to pro file could not be read: " + file);
					continue;
				}
				// The lines are joined with no separator, which restores the single Base64 line
				// written with NO_WRAP; an unreadable file is logged and skipped.
				StringBuilder content = new StringBuilder();
				for (String line : lines.getResult())
					content.append(line);
				// The |= keeps restoredAny true once any file restored at least one source; a
				// later failing file does not reset it.
				restoredAny |= RestoreWebiCalsFromBackup(content.toString());
			}
		}
		// restoreCompletedFinished runs once after all files, and only if something was restored;
		// a dialog is shown either way.
		if (restoredAny)
			restoreCompletedFinished();
		displayOkDialog(restoredAny ? R.string.DialogBackupRestoreCompleted : R.string.BackupRestoreFailed);
	}

	/** Restores the sources of one export; true if at least one was restored. */
	@SuppressWarnings("unchecked")
	public boolean RestoreWebiCalsFromBackup(String export) {
		// Anything that is not a List, including the null returned for an undecodable string, ends
		// the restore of this export with false.
		Object restored = SerialisationHelper.stringToObject(export);
		if (!(restored instanceof List)) {
			MyLogger.Error("Trial to pro export could not be read");
			return false;
		}
		// The restoring device's id; a null id is compared as empty text, which never matches
		// because isValid rejects an empty exported id.
		String licenceId = getLicenseChecker().GetIdForManualLicensing();
		boolean restoredAny = false;
		for (Object element : (List<Object>) restored) {
			try {
				// An element of another class throws ClassCastException here, and like any error
				// below it is logged and skipped while the remaining elements are still processed.
				ExportObjectForTrialToPro<C, D> exported = (ExportObjectForTrialToPro<C, D>) element;
				if (!exported.isValid()) {
					MyLogger.Warn("Trial to pro entry is not valid");
					continue;
				}
				C config = exported.getWebical();
				publishNotificationRESTOREDComplexConfig(config);
				// The comparison ignores case, so ids such as ab12 and AB12 count as the same
				// device.
				boolean fromThisDevice = exported.getDeviceLicenseID().equalsIgnoreCase(licenceId != null ? licenceId : "");
				if (!fromThisDevice)
					MyLogger.Debug("Trial to pro export is not from this device; app data entries are not taken over");
				// The database id and volatile information are reset before storing, so none of
				// the exporting app's values for them carry over.
				config.resetDBIdToDefault();
				config.resetVolatileInformation();
				// The sync account is created from the reset configuration; fromThisDevice tells
				// prepareAndStoreConfiguration whether to take over the app data entries.
				prepareAndStoreConfiguration(createSyncAccount(config), fromThisDevice, exported);
				restoredAny = true;
			} catch (Exception e) {
				MyLogger.Log(e, "Error restoring a data source from the trial to pro export");
			}
		}
		return restoredAny;
	}
}
