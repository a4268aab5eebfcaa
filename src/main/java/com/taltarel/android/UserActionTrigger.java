/*
 * Runs the app's long contact jobs away from the caller: web contact backup and restore, parsing
 * of picked or opened files, bulk web contact handling, import of parsed data, and export of
 * contacts or address books. Each public method except OpenFileListActivity starts a new thread
 * whose body follows one pattern. It takes a partial wake lock, logs the app settings, and in most
 * methods asks DeviceInteraction whether licensing allows use. It then delegates the real work,
 * clears the progress dialogs, and releases the lock in a finally block. State shared between
 * caller and worker lives in the AppState singleton, such as the vCard import list, the
 * open-context file data and the event hub that carries progress and completion events.
 */
package com.taltarel.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.MessageLog.MessageType;
import com.MessageLog.MyLogger;
import com.taltarel.android.activities.ActivityFileList;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.backup.BackupWebContacts;
import com.taltarel.android.backup.TrialToProWebContactOvertake;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.displayuserinfos.ApplicationState;
import com.taltarel.android.displayuserinfos.ApplicationStateEvent;
import com.taltarel.android.displayuserinfos.ApplicationUserInformationEvent;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.localfilesystem.FileComplex;

import java.util.List;

/**
 * Holds no fields, so one instance can start any number of jobs; each call builds its own
 * DeviceInteraction or backup helper and its own wake lock.
 */
public class UserActionTrigger {

	
	/**
	 * Picks the helper class: NormalBackup uses BackupWebContacts, and TrialToProBackup uses
	 * TrialToProWebContactOvertake with its own backup and restore methods.
	 */
	public enum BackupWebContactStyle{NormalBackup, TrialToProBackup};
	
	public UserActionTrigger()
	{

	}
	
	
	/**
	 * Returns at once; the backup runs on a new thread, and listeners learn of its start and end
	 * only through the two ApplicationState events fired inside.
	 */
	public void BackupCurrentlyConfiguredWebContact(final boolean removePasswordsFromExport, final BackupWebContactStyle style)
	{
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
		    	MyLogger.Log(MessageType.Debug, "Handle creating webcontact backup.");
				// Starts as null so the finally block can tell whether the lock was ever acquired;
				// if AcquireWakeLock throws, ReleaseWakeLock gets null and does nothing.
				PowerManager.WakeLock wakeLock = null;
				try
				{
					wakeLock = AcquireWakeLock();
					LoggerHelper.LogAppSettings();
					MyLogger.Debug("Backup style:" + String.valueOf(style));
					try
					{
						// Inside the anonymous Runnable, this is the Runnable, not the
						// UserActionTrigger, so events name the worker as their source.
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                ApplicationState.StartBackupingWebContacts, "Creating WebContact Backup."));
						// Any style other than NormalBackup falls to the trial-to-pro helper; with
						// the two enum values that means TrialToProBackup, but a null style also
						// lands there.
						if(style == BackupWebContactStyle.NormalBackup)
						{
							BackupWebContacts backup = new BackupWebContacts();
							backup.BackUpWebContactToFile(removePasswordsFromExport);
						}
						else
						{
							TrialToProWebContactOvertake backup = new TrialToProWebContactOvertake();
							backup.BackUpWebiCalsToFile(removePasswordsFromExport);
						}

					}
					catch(Exception ex)
					{
						MyLogger.Log(ex, "Error creating webcontact backup!");
					}
					finally
					{
						// Fired in finally so the finished event pairs with the start event even
						// when the backup throws; the inner catch swallows that exception, so the
						// dialogs are still cleared below.
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                ApplicationState.FinishedBackupingWebContacts, "Finished creating WebContact backup."));
					}
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during creating webcontacts backup!");
				}
				finally
				{
					ReleaseWakeLock(wakeLock);
				}


		    }
		});
		t.start();
	}
	
	/**
	 * Restores from the given exported files on a new thread, with the same start and finished
	 * event pairing as the backup method.
	 */
	public void RestoreWebContactBackup(final List<FileComplex> exportedConfigurations, final BackupWebContactStyle style)
	{
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
		        MyLogger.Log(MessageType.Debug, "Handle restore webcontact backup.");
                PowerManager.WakeLock wakeLock = null;
                try
                {
                    wakeLock = AcquireWakeLock();
                    LoggerHelper.LogAppSettings();
                    MyLogger.Debug("Backup restore style:" + String.valueOf(style));
                    try
                    {
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                ApplicationState.StartRestoringWebContacts, "Restoring WebContact backup."));
						// Both branches compare explicitly, so a null style restores nothing, yet
						// the start and finished events still fire.
						if(style == BackupWebContactStyle.NormalBackup)
						{
							BackupWebContacts backup = new BackupWebContacts();
							backup.RestoreWebContactsFromBackup(exportedConfigurations);
						}
						else if(style == BackupWebContactStyle.TrialToProBackup)
						{
							TrialToProWebContactOvertake backup = new TrialToProWebContactOvertake();
							backup.RestoreWebiCalsFromBackup(exportedConfigurations);
						}
                    }
                    catch(Exception ex)
                    {
                        MyLogger.Log(ex, "Error restoring webcontacts!");
                    }
                    finally
                    {
						AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                ApplicationState.FinishedRestoringWebContacts, "Finished restoring WebContact backup."));
                    }
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                }
                catch(Exception ex)
                {
                    MyLogger.Log(ex, "Error during restoring webcontacts backup!");
                }
                finally
                {
                    ReleaseWakeLock(wakeLock);
                }

		    }
		});
		t.start();
	}

	/**
	 * Parses one file chosen through the Storage Access Framework into the shared import list,
	 * after the licensing check passes.
	 */
	public void ParseStorageAcessCalendarFile(final Uri uri)
	{
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				PowerManager.WakeLock wakeLock = null;
				// Empties the import list before anything else, even before the licensing check,
				// so an earlier parse result never survives a new pick. This call sits outside the
				// try block.
				AppState.getInstance().getDataStorage().getvCardsForImport().clear();
				try
				{

					// A null uri throws here, before the wake lock is taken; the catch logs it,
					// and the finally sees a null lock.
					MyLogger.Debug("Parsing selected contact files! StorageAccess Uri:" + uri.toString());

					wakeLock = AcquireWakeLock();
					final DeviceInteraction deviceInteraction = new DeviceInteraction();
					// Returning inside try still runs the finally and releases the lock, but skips
					// clearing the process dialogs.
					if(!deviceInteraction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
						return;

					deviceInteraction.ParseStorageAccessFrameworkFile(uri);

					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error parsing defined vcf file - StorageAccess.");
				}
				finally
				{
					ReleaseWakeLock(wakeLock);
				}
			}
		});
		t.start();
	}

	/**
	 * Runs on the calling thread and starts the file list screen from the application context.
	 */
	public void OpenFileListActivity()
	{
		Intent filelistActifity = new Intent(AppState.getInstance().getRunningState().getApplicationContext(), ActivityFileList.class);
		// An activity started from a non-Activity context such as the application context needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
		filelistActifity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppState.getInstance().getRunningState().getApplicationContext().startActivity(filelistActifity);
	}
	
	/**
	 * Clears the web contact download list on the caller's thread before the worker starts, then
	 * parses a file the app was opened with, at most once per open.
	 */
	public void HandleLocalFileContent()
	{
		final DeviceInteraction deviceInteraction = new DeviceInteraction();
		deviceInteraction.ClearWebContactDownloadDataList();
		
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
		        MyLogger.Log(MessageType.Debug, "Handle local file content.");
                PowerManager.WakeLock wakeLock = null;
                try
                {
                    wakeLock = AcquireWakeLock();
                    LoggerHelper.LogAppSettings();
                    // A second DeviceInteraction that shadows the outer one; the outer instance
                    // only did the clearing above.
                    DeviceInteraction deviceInteraction = new DeviceInteraction();
                    if(!deviceInteraction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
                        return;
                    
                    // Parses only when a file-open context exists and has not been handled yet.
                    // The flag is set after a successful parse, so a second call for the same
                    // context skips it. If the parse throws, the flag stays false and a later call
                    // tries again.
                    if(!AppState.getInstance().getOpenContextFileData().hasAlreadyParsedThisContextMenuInformations() && 
                    		AppState.getInstance().getOpenContextFileData().getHasFileOpenContext())
                    {
						// The import list is emptied only when a new parse will refill it, so an
						// already handled context keeps its parsed vCards.
						AppState.getInstance().getDataStorage().getvCardsForImport().clear();
						deviceInteraction.ParseLocalFileAttachmentOrContextMenuData();
                        AppState.getInstance().getOpenContextFileData().setHasAlreadyParsedThisContextMenuInformations(true);
                    }
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                }
                catch(Exception ex)
                {
                    MyLogger.Log(ex, "Error during handle local file content!");
                }
                finally
                {
                    ReleaseWakeLock(wakeLock);
                }

		    }
		});
		t.start();
	}
	
	/**
	 * Processes the web contact picked in the overview on a new thread. The flag decides whether a
	 * failed license check still reports completion.
	 */
	public void HandleWebContactFromWebContactList(final boolean fireFinishedIfLicenseCheckFailed)
	{
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
		        MyLogger.Log(MessageType.Debug, "Handle selected webcontac list webcontact.");
                PowerManager.WakeLock wakeLock = null;
                try
                {
                	DeviceInteraction deviceInteraction = new DeviceInteraction();
                	// Cleared before the license check, so a refused run also leaves the download
                	// list empty.
                	deviceInteraction.ClearWebContactDownloadDataList();

                    wakeLock = AcquireWakeLock();
                    LoggerHelper.LogAppSettings();
                    
                    if(!deviceInteraction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
                    {
                    	// Lets callers that wait for FinishedDownloadingWebContacts get it even
                    	// when the job is refused; with false, no finished event is sent on this
                    	// path.
                    	if(fireFinishedIfLicenseCheckFailed)
                    	{
							AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                    ApplicationState.FinishedDownloadingWebContacts, "Finished handling WebContact..."));
                    	}
                        return;
                    }
                    
                    deviceInteraction.HandleWebContactSelectedAtWebContactOverview();
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                }
                catch(Exception ex)
                {
                    MyLogger.Log(ex, "Error during HandleWebContactFromWebContactList!");
                }
                finally
                {
                    ReleaseWakeLock(wakeLock);
                }

		    }
		});
		t.start();		
	}


	/**
	 * Same license and finished-event handling as the single-contact method, applied to all web
	 * contacts in the given mode, with an option to wait.
	 */
	public void HandleAllWebContacts(final HandleWebContactsMode syncMode, final boolean fireFinishedIfLicenseCheckFailed, boolean blockUntilCompleted)
	{
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				MyLogger.Log(MessageType.Debug, "Handle all webcontacts.");
				PowerManager.WakeLock wakeLock = null;
				try
				{
					DeviceInteraction deviceInteraction = new DeviceInteraction();
					deviceInteraction.ClearWebContactDownloadDataList();

					wakeLock = AcquireWakeLock();
					LoggerHelper.LogAppSettings();
					if(!deviceInteraction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
					{
						if(fireFinishedIfLicenseCheckFailed)
						{
							AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(this,
                                    ApplicationState.FinishedDownloadingWebContacts, "Finished handling WebContacts..."));
						}
						return;
					}

					deviceInteraction.HandleAllWebContacts(syncMode);
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during HandleAllWebContacts!");
				}
				finally
				{
					ReleaseWakeLock(wakeLock);
				}

			}
		});
		t.start();

		// With blocking on, the caller waits on join until the worker ends. An interrupt is only
		// logged and the method returns early; the caught exception leaves the thread's interrupt
		// flag cleared.
		if(blockUntilCompleted)
		{
			try {
				t.join();
			} catch (InterruptedException e) {
				MyLogger.Log(e,  "Error waiting for thread completed => HandleAllWebContacts ");
			}
		}
	}


	/**
	 * Empties the parsed vCard list on the caller's thread, so it is already empty when the method
	 * returns, before the worker parses the file chosen in the file overview.
	 */
	public void ParseSelectedIcsFilesSelectedAtFileOverviewActivity()
	{
		final DeviceInteraction dvcIteraction = new DeviceInteraction();
		dvcIteraction.ClearParsedvCardList();
		
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
				MyLogger.Log(MessageType.Debug, "Parse single selected vcard file");
				PowerManager.WakeLock wakeLock = null;
                try
                {
                    wakeLock = AcquireWakeLock();
                    LoggerHelper.LogAppSettings();

                    DeviceInteraction deviceInteraction = new DeviceInteraction();
                    if(!deviceInteraction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
                        return;

                    deviceInteraction.ParseFileSelectedAtFileOverviewActivity();
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                }
                catch(Exception ex)
                {
                    MyLogger.Log(ex, "Error during ParseSelectedIcsFileSelectedAtFileOverviewActivity!");
                }
                finally
                {
                    ReleaseWakeLock(wakeLock);
                }
		    }
		});
		t.start();
	}


	/**
	 * Imports for an undefined account, taking the remove-before-import choice from the settings.
	 */
	public void ImportParsedInformations(final boolean blockUntilCompleted)
	{
		ImportParsedInformations(BaseAccountIdentifier.getUndefined(), blockUntilCompleted);
	}

	public void ImportParsedInformations(final BaseAccountIdentifier baseAccountIdentifier, final boolean blockUntilCompleted)
	{
		// Reads the remove-before-import setting when called, so a later change of setting does
		// not affect an import already started.
		ImportParsedInformations(AppState.getInstance().getSettings().GetRemoveContactBevoreImport(), baseAccountIdentifier, blockUntilCompleted);
	}
	
	/**
	 * Imports the parsed data on a new thread; with blockUntilCompleted the caller waits for the
	 * end of the import, with the same interrupt handling as HandleAllWebContacts.
	 */
	public void ImportParsedInformations(final boolean removePreviouslyImportedInformation, final BaseAccountIdentifier baseAccountIdentifier, final boolean blockUntilCompleted)
	{
		Thread t = new Thread(new Runnable() {
		    public void run()
		    {
		        MyLogger.Log(MessageType.Debug, "Import parsed information");
                PowerManager.WakeLock wakeLock = null;
                try
                {
                    wakeLock = AcquireWakeLock();
                    LoggerHelper.LogAppSettings();
                    
                    final DeviceInteraction interaction = new DeviceInteraction();
                    // The returned flag only controls the finished toast; the dialogs are cleared
                    // either way, so an import that changed nothing ends silently.
                    boolean someThingWasImported = interaction.ImportParsedInformationsONLINEandOFFLINE(removePreviouslyImportedInformation, baseAccountIdentifier);

                    AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    if (someThingWasImported) {
                        ApplicationUserInformationEvent displayDialog = new ApplicationUserInformationEvent(this, false,
                                DisplayHelper.GetStringForId(R.string.ToastImportFinished));

						AppState.getInstance().getAppEvents().fireUserInformation(displayDialog);

                    }

                }
                catch(Exception ex)
                {
                    MyLogger.Log(ex, "Error during ImportParsedInformations!");
                }
                finally
                {
                    ReleaseWakeLock(wakeLock);
                }

		    }
		});
		t.start();
		
		if(blockUntilCompleted)
		{
			try {
				t.join();
			} catch (InterruptedException e) {
				MyLogger.Log(e,  "Error waiting for thread completed => ImportParsedInformations ");
			}
		}
	}

    /**
     * Writes the given contacts and their groups to a local file, or sends them as mail, on a new
     * thread. It then shows the export-finished toast.
     */
    public void ExportContactsToLocalFile(final List<ContactIdentifier> contactsToExport, final boolean sendAsMail)
    {
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				PowerManager.WakeLock wakeLock = null;
				try
				{
					// The size is read before the wake lock, so a null list throws here and the
					// catch logs it with no lock to release.
					MyLogger.Log(MessageType.Debug, "Export contacts to local file. Amount:" + contactsToExport.size() + " As Mail:" + sendAsMail);
					wakeLock = AcquireWakeLock();
					LoggerHelper.LogAppSettings();

					final DeviceInteraction interaction = new DeviceInteraction();
					if(!interaction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
						return;

					interaction.BackupLocalContactsAndGroups(contactsToExport, sendAsMail);

					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
					// Reached only when the backup returned without throwing; a refused license
					// check returns earlier and shows no toast.
					ApplicationUserInformationEvent displayDialog = new ApplicationUserInformationEvent( this, false, DisplayHelper.GetStringForId(R.string.ToastExportFinished));
					AppState.getInstance().getAppEvents().fireUserInformation(displayDialog);
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during ExportContactsToLocalFile!");
				}
				finally
				{
					ReleaseWakeLock(wakeLock);
				}

			}
		});
		t.start();
    }

	/**
	 * The address-book version of ExportContactsToLocalFile, with the same order: license check,
	 * backup, cleared dialogs, toast.
	 */
	public void ExportAddressbooksToLocalFile(final List<BaseAccountIdentifier> accountsToExport, final boolean sendAsMail)
	{
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				PowerManager.WakeLock wakeLock = null;
				try
				{
					MyLogger.Log(MessageType.Debug, "Export adressbooks to local file. Amount:" + accountsToExport.size() + " As Mail:" + sendAsMail);
					wakeLock = AcquireWakeLock();
					LoggerHelper.LogAppSettings();

					final DeviceInteraction interaction = new DeviceInteraction();
					if(!interaction.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
						return;

					interaction.BackupLocalAdressbooks(accountsToExport, sendAsMail);

					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
					ApplicationUserInformationEvent displayDialog = new ApplicationUserInformationEvent( this, false, DisplayHelper.GetStringForId(R.string.ToastExportFinished));
					AppState.getInstance().getAppEvents().fireUserInformation(displayDialog);
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during ExportAddressbooksToLocalFile!");
				}
				finally
				{
					ReleaseWakeLock(wakeLock);
				}

			}
		});
		t.start();
	}

    /**
     * Each call makes a new partial wake lock, which keeps the CPU running while the screen may
     * turn off. acquire() has no timeout, so the lock stays held until ReleaseWakeLock runs.
     * Parallel jobs each hold their own lock under the same tag.
     */
    private PowerManager.WakeLock AcquireWakeLock()
	{
		final PowerManager pm = (PowerManager) AppState.getInstance().getRunningState().getApplicationContext().getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockParseDefinedWebicals");
		wakeLock.acquire();
		return wakeLock;
	}

	private void ReleaseWakeLock(PowerManager.WakeLock wakeLock)
	{
		// Wake locks are reference-counted by default, and releasing one that is no longer held
		// throws. So the lock is released only when it was acquired and is still held.
		if(wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
	}

}
