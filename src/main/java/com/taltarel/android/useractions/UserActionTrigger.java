/*
 * Runs user-triggered contact work on new worker threads so the caller is not blocked: handling
 * web contacts, parsing local attachment or vCard file content, importing parsed data, and web
 * contact backup and restore. Every worker logs, takes a wake lock named after its method, logs
 * app settings and permissions, runs its work through DeviceInteraction or the backup classes, and
 * releases the lock in a finally block. Four of the workers first check licensing and skip the
 * work when that check fails. Two methods can join their thread, making the call synchronous on
 * request. Shared state is reached through AppState.getInstance().
 */
package com.taltarel.android.useractions;

import android.content.Intent;
import android.net.Uri;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activities.ActivityFileList;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.backup.BackupWebContacts;
import com.taltarel.android.backup.TrialToProWebContactOvertake;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.LoggerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserActionTrigger extends BaseAction {
	/**
	 * Chooses which backup implementation backup and restore use: NormalBackup goes to
	 * BackupWebContacts, TrialToProBackup goes to TrialToProWebContactOvertake.
	 */
	public enum BackupWebContactStyle {
		NormalBackup,
		TrialToProBackup
	}

	/**
	 * fullAutomatic is passed unchanged to DeviceInteraction.HandleAllWebContacts. When licensing
	 * fails and fireFinishedIfLicenseCheckFailed is true, a HandleAllConfigs Finish event is fired
	 * so listeners waiting for an end state still get one. When it is false, no event is fired and
	 * no dialogs are cleared.
	 */
	public void HandleAllWebContacts(final ComplexConfigSyncMode fullAutomatic,
			final boolean fireFinishedIfLicenseCheckFailed,
			final boolean ForceBackgroundSync) {
		Thread importThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Handle all webcontacts.");
				try {
					DeviceInteraction deviceInteraction = new DeviceInteraction();
					// The download data list is emptied before the wake lock and the license
					// check, so it is cleared even when licensing later stops the run.
					deviceInteraction.ClearWebContactDownloadDataList();
					AcquireWakeLock("HandleAllWebContacts");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					if (deviceInteraction
							.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
						deviceInteraction.HandleAllWebContacts(fullAutomatic);
						AppState.getInstance().getDisplayUserInfos()
								.ClearAllProcessDialogs();
					} else if (fireFinishedIfLicenseCheckFailed)
						AppState
								.getInstance()
								.getAppEvents()
								.fireApplicationState(
										new ApplicationStateEvent(
												EGlobalApplicationState.HandleAllConfigs,
												ApplicationStateType.Finish,
												"Finished handling WebContacts..."));
				} catch (Exception e) {
					// Exceptions are logged and not rethrown, so the thread ends quietly and no
					// Finish event is fired on this path; the finally below still releases the
					// wake lock.
					MyLogger.Log(e, "Error during HandleAllWebContacts!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		importThread.start();
		// With ForceBackgroundSync true the caller blocks until the worker ends. If the caller is
		// interrupted, join throws, the error is logged, and the method returns while the worker
		// keeps running.
		if (ForceBackgroundSync) {
			try {
				importThread.join();
			} catch (InterruptedException e) {
				MyLogger.Log(e,
						"Error waiting for thread completed => HandleAllWebContacts ");
			}
		}
	}

	public void HandleLocalFileContent(final List<List<Byte>> attachmentRealContent) {
		final DeviceInteraction deviceInteraction = new DeviceInteraction();
		// This clear runs on the caller's thread before the worker starts, so the list is already
		// empty when the method returns; the worker then builds its own DeviceInteraction.
		deviceInteraction.ClearWebContactDownloadDataList();

		Thread importThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Handle local file content.");
				try {
					AcquireWakeLock("HandleLocalFileContent");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					final DeviceInteraction deviceInteraction = new DeviceInteraction();
					if (deviceInteraction
							.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
						// The pending vCard import list is emptied before the attachment content
						// is parsed, so parsing starts from an empty list.
						AppState.getInstance().getDataStorage()
								.getvCardsForImport().clear();
						deviceInteraction.ParseLocalFileAttachmentOrContextMenuData(attachmentRealContent);
						AppState.getInstance().getDisplayUserInfos()
								.ClearAllProcessDialogs();
					}
				} catch (Exception e) {
					MyLogger.Log(e, "Error during handle local file content!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		importThread.start();
	}


	/**
	 * Same flow as HandleAllWebContacts but for one selected entry and with no option to wait; the
	 * license-failure Finish event also uses HandleAllConfigs.
	 */
	public void HandleWebContactFromWebContactList(final boolean fireFinishedIfLicenseCheckFailed, final DBAppWebContactEntry selectedWebContact) {
		Thread importThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Handle selected webcontac list webcontact.");
				try {
					DeviceInteraction deviceInteraction = new DeviceInteraction();
					deviceInteraction.ClearWebContactDownloadDataList();
					AcquireWakeLock("HandleWebContactFromWebContactList");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					if (deviceInteraction
							.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
						deviceInteraction.HandleWebContact(selectedWebContact);
						AppState.getInstance().getDisplayUserInfos()
								.ClearAllProcessDialogs();
					} else if (fireFinishedIfLicenseCheckFailed)
						AppState
								.getInstance()
								.getAppEvents()
								.fireApplicationState(
										new ApplicationStateEvent(
												EGlobalApplicationState.HandleAllConfigs,
												ApplicationStateType.Finish,
												"Finished handling WebContact..."));
				} catch (Exception e) {
					MyLogger.Log(e, "Error during HandleWebContactFromWebContactList!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		importThread.start();
	}


	/**
	 * Reads the file import style from the settings at call time. Example:
	 * ImportParsedInformations(true) passes BaseAccountIdentifier.getUndefined() here, then the
	 * settings style, that identifier and true go to the three-argument version, which waits for
	 * the worker.
	 */
	public void ImportParsedInformations(BaseAccountIdentifier baseAccountIdentifier, boolean waitUntilTasksFinished) {
		ImportParsedInformations(AppState.getInstance().getSettings().GetFileImportStyle(),baseAccountIdentifier,waitUntilTasksFinished);
	}

	public void ImportParsedInformations(boolean waitUntilTasksFinished) {
		ImportParsedInformations(BaseAccountIdentifier.getUndefined(),waitUntilTasksFinished);
	}

	/**
	 * No license check is made here. The user is told the import finished only when
	 * ImportParsedInformationsONLINEandOFFLINE returns true, while process dialogs are cleared
	 * either way.
	 */
	public void ImportParsedInformations(final vCardImportOptionsEnum importStyle, final BaseAccountIdentifier baseAccountIdentifier, final boolean stopAppCallerMethodUntilFinished) {

		Thread importThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Import parsed information");
				try {
					AcquireWakeLock("ImportParsedInformations");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					DeviceInteraction deviceInteraction = new DeviceInteraction();
					final boolean isSuccessful = deviceInteraction.ImportParsedInformationsONLINEandOFFLINE(importStyle,baseAccountIdentifier);
					AppState.getInstance().getDisplayUserInfos()
							.ClearAllProcessDialogs();

					if(isSuccessful){
						// Here this is the anonymous Runnable, not the UserActionTrigger, so the
						// event's source is the worker's Runnable.
						ApplicationUserInformationEvent userInformation =new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastImportFinished));
						AppState.getInstance().getAppEvents().fireUserInformation(userInformation);
					}
				} catch (Exception e) {
					MyLogger.Log(e,
							"Error during ImportParsedInformations!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		importThread.start();
		// When true the caller waits for the import to end; an interrupt is logged and the wait is
		// given up while the import continues.
		if (stopAppCallerMethodUntilFinished)
		{
			try {
				importThread.join();
			} catch (InterruptedException e) {
				MyLogger.Log(e,
						"Error waiting for thread completed => ImportParsedInformations ");
			}
		}
	}

	public void OpenFileListActivity() {
		Intent intent = new Intent(
				AppState.getInstance().getRunningState()
						.getApplicationContext(),
				ActivityFileList.class);
		// The activity is started from the application context rather than from an Activity, and
		// Android requires FLAG_ACTIVITY_NEW_TASK in that case or startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppState.getInstance().getRunningState().getApplicationContext()
				.startActivity(intent);
	}

	public void ParseSelectedvCardFilesSelectedAtFileOverviewActivity() {
		// Parses whatever the file overview stored as its last selection; that selection is read
		// on the caller's thread before the worker starts.
		ParsevCardFiles(AppState.getInstance().getDataStorage()
				.getLastSelectedFileAtAppDirectoryOverview());
	}

	public void ParsevCardFiles(final List<FileComplex> filesToParse) {
		DeviceInteraction deviceInteraction = new DeviceInteraction();
		// The parsed vCard list is emptied on the caller's thread before the worker starts, so the
		// list is already cleared when this method returns.
		deviceInteraction.ClearParsedvCardList();

		Thread parseThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Parse single selected vcard file");
				try {
					AcquireWakeLock("ParsevCardFiles");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					DeviceInteraction deviceInteraction = new DeviceInteraction();
					if (deviceInteraction
							.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
						deviceInteraction
								.ParseFileSelectedAtFileOverviewActivity(filesToParse);
						AppState.getInstance().getDisplayUserInfos()
								.ClearAllProcessDialogs();
					}
				} catch (Exception e) {
					MyLogger.Log(e,
							"Error during ParseSelectedIcsFileSelectedAtFileOverviewActivity!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		parseThread.start();
	}


	/**
	 * preferredBackupFileLocation is used only for NormalBackup; the trial-to-pro path takes only
	 * clearPassword.
	 */
	public void BackupCurrentlyConfiguredWebContact(final Uri preferredBackupFileLocation, final boolean clearPassword, final BackupWebContactStyle style) {
		Thread backupThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Handle creating webcontact backup.");

				try {
					AcquireWakeLock("BackupCurrentlyConfiguredWebContact");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					MyLogger.Debug("Backup style:" + String.valueOf(style));
					try{
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Start, "Creating WebContact Backup."));
						// Any style other than NormalBackup, null included, takes the trial-to-pro
						// path.
						if(style == BackupWebContactStyle.NormalBackup) {
							BackupWebContacts.getInstance().BackUpWebiCalsToFile(preferredBackupFileLocation, clearPassword);
						}else {
							TrialToProWebContactOvertake trialToPro =new TrialToProWebContactOvertake(); 
							trialToPro.BackUpComplexConfigsToFile(clearPassword);
						}
					}catch(Exception e){
						MyLogger.Log(e, "Error creating webcontact backup!");
					}
					finally {
						// Fired in finally so a Start is always followed by a Finish, even when
						// the backup throws; the inner catch keeps that failure from skipping the
						// dialog clearing below.
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, "Finished creating WebContact backup."));
					}
					AppState.getInstance().getDisplayUserInfos()
							.ClearAllProcessDialogs();
				} catch (Exception e) {
					MyLogger.Log(e,
							"Error during creating webcontacts backup!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		backupThread.start();
	}

	/** For backup files found on the local file system. */
	public void RestoreWebContactBackup(final Collection<? extends FileComplex> backupFiles, final BackupWebContactStyle style) {
		List<Uri> uris = new ArrayList<Uri>();
		for (FileComplex file : backupFiles)
			uris.add(Uri.fromFile(file.getCompletePathWithFilename()));
		RestoreWebContactBackup(uris, style);
	}

	public void RestoreWebContactBackup(final List<Uri>exportedConfigurations, final BackupWebContactStyle style) {
		Thread restoreThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Handle restore webcontact backup.");

				try {
					AcquireWakeLock("RestoreWebContactBackup");

					LoggerHelper.getInstance()
							.logAppSettingsAndPermissions();

					MyLogger.Debug("Backup restore style:" + String.valueOf(style));

					try{
						// Unlike backup, a style matching neither branch (only null here) restores
						// nothing, yet the Start and Finish events are still fired.
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.StartRestoringWebContacts, ApplicationStateType.Start, "Restoring WebContact backup."));
						if(style == BackupWebContactStyle.NormalBackup) {
							BackupWebContacts.getInstance().RestoreWebiCalsFromBackup(exportedConfigurations);
						}else if(style == BackupWebContactStyle.TrialToProBackup){
							final TrialToProWebContactOvertake trialToPro =new TrialToProWebContactOvertake();  
							trialToPro.RestoreWebiCalsFromBackup(exportedConfigurations);
						}
					}catch(Exception e){
						MyLogger.Log(e, "Error restoring webcontacts!");
					}
					finally{
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.StartRestoringWebContacts, ApplicationStateType.Finish, "Finished restoring WebContact backup."));
					}
					AppState.getInstance().getDisplayUserInfos()
							.ClearAllProcessDialogs();
				} catch (Exception e) {
					MyLogger.Log(e,
							"Error during restoring webcontacts backup!");
				} finally {
					ReleaseWakeLock();
				}
			}
		});
		restoreThread.start();
	}
}
