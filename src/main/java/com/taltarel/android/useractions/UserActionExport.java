/*
 * Runs contact and address-book exports off the caller's thread: each public method starts a new
 * background thread and returns at once. Every thread keeps the same order: log, acquire a wake
 * lock, log settings and permissions, check licensing through DeviceInteraction, do the work,
 * clear process dialogs and report through the app event bus, then release the wake lock in
 * finally. Indirect export is split into PrepareExportIndirectly, which records and backs up the
 * chosen address books internally, and separate fulfil calls that deliver through ExportHelper to
 * a share target, the app folder or a document-provider location. Exceptions are logged and not
 * rethrown, so callers learn of completion only through events.
 */
package com.taltarel.android.useractions;

import android.net.Uri;

import com.base.NullHelper;
import com.base.Optional;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.devicecontacthandling.exporting.ExportHelper;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.LoggerHelper;

import java.util.List;

public class UserActionExport extends BaseAction
{
    
    /**
     * sendAsMail is passed on unchanged to BackupLocalAdressbooks; because the work runs on a new
     * thread, the caller gets no result or error back.
     */
    public void ExportAddressbooksToLocalFile(final List<BaseAccountIdentifier> accountsToExport,
            final boolean sendAsMail)
    {
        Thread thread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try {
                    // A null list fails here on size(); the exception is caught and logged below,
                    // and the finally block still runs.
                    MyLogger.Log(MessageType.Debug,
                            "Export adressbooks to local file. Amount:" + accountsToExport.size() + " As Mail:" + sendAsMail);
                    AcquireWakeLock("ExportAddressbooksToLocalFile");
                    
                    LoggerHelper.getInstance().logAppSettingsAndPermissions();
                    
                    // Calling function for export
                    DeviceInteraction inter = new DeviceInteraction();
                    // If the licensing check fails, nothing is exported, dialogs are not cleared
                    // and no message is fired.
                    if (inter.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
                        inter.BackupLocalAdressbooks(accountsToExport, sendAsMail);
                        
                        // Reached only after the backup returns normally; on an exception both the
                        // dialog clearing and the finished message are skipped.
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                        
                        // The event source is the anonymous Runnable, not this UserActionExport;
                        // false is passed here, whereas dialogs in BaseAction pass true.
                        final ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false,
                                DisplayHelper.HELPER.GetStringForId(R.string.ToastExportFinished));
                        AppState.getInstance().getAppEvents().fireUserInformation(event);
                    }
                }
                catch (Exception eg) {
                    MyLogger.Log(eg, "Error during ExportAddressbooksToLocalFile!");
                }
                finally {
                    ReleaseWakeLock();
                }
            }
        });
        thread.start();
    }
    
    /**
     * Same flow as the address-book export, but for single contacts and their groups via
     * BackupLocalContactsAndGroups.
     */
    public void ExportContactsToLocalFile(final List<ContactIdentifier> contactsToExport, final boolean sendAsMail)
    {
        Thread thread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try {
                    MyLogger.Log(MessageType.Debug,
                            "Export contacts to local file. Amount:" + contactsToExport.size() + " As Mail:" + sendAsMail);
                    AcquireWakeLock("ExportContactsToLocalFile");
                    
                    LoggerHelper.getInstance().logAppSettingsAndPermissions();
                    
                    // Calling function for export
                    DeviceInteraction inter = new DeviceInteraction();
                    if (inter.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
                        inter.BackupLocalContactsAndGroups(contactsToExport, sendAsMail);
                        
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                        
                        final ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false,
                                DisplayHelper.HELPER.GetStringForId(R.string.ToastExportFinished));
                        AppState.getInstance().getAppEvents().fireUserInformation(event);
                    }
                }
                catch (Exception eg) {
                    MyLogger.Log(eg, "Error during ExportContactsToLocalFile!");
                }
                finally {
                    ReleaseWakeLock();
                }
            }
        });
        thread.start();
    }
    
    /** Where the prepared export data is delivered to. */
    private enum IndirectExportMode {
        Share,
        AppFolder,
        DocumentProvider,
    }
    
    /** Fulfills the indirect export by writing the data into the app folder. */
    public void fulfillIndirectExportAppFolder(final String exportFolderName, final boolean zipExportedFiles) {
        fullfillIndirectExport(IndirectExportMode.AppFolder, zipExportedFiles, exportFolderName, null);
    }
    
    /** Fulfills the indirect export using the documents provider. */
    public void fulfillIndirectExportDocumentProvider(final Uri specialAskedPathOfUser, final boolean zipExportedFiles) {
        // Passes no folder name; the document-provider mode hands only the user's Uri to
        // ExportHelper, and the zip flag is not passed on.
        fullfillIndirectExport(IndirectExportMode.DocumentProvider, zipExportedFiles, null, specialAskedPathOfUser);
    }
    
    /** Fulfills the indirect export by sharing the data. */
    public void fulfillIndirectExportShare(final String exportFolderName, final boolean zipExportedFiles) {
        fullfillIndirectExport(IndirectExportMode.Share, zipExportedFiles, exportFolderName, null);
    }
    
    /**
     * The mode selects the ExportHelper call: the folder name and zip flag serve Share and
     * AppFolder, the Uri only DocumentProvider, and the argument the mode does not use arrives as
     * null from the public wrappers.
     */
    private void fullfillIndirectExport(final IndirectExportMode exportMode,
            final boolean zipExportedFiles, final String exportFolderName, final Uri specialAskedPathOfUser){
        Thread thread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                // Logged before the outer try, so it runs even if the wake lock cannot be
                // acquired.
                MyLogger.Log(MessageType.Debug, "Exporting calendars, compress:" + zipExportedFiles + " document provider uri:"
                		+ specialAskedPathOfUser + " As cust name:" + exportFolderName + " Mode:" + exportMode );
                try {
                    AcquireWakeLock("fullfillIndirectExport");
                    
                    LoggerHelper.getInstance().logAppSettingsAndPermissions();
                    
                    // Calling function for export
                    DeviceInteraction inter = new DeviceInteraction();
                    if (inter.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
                    	// Stays empty unless AppFolder mode returns a location; it later decides
                    	// which completion text is shown.
                    	Optional<Uri> exportFolderInformation = Optional.<Uri>empty();
                    	boolean exportFailed = false;
                        try {
                            // Paired with the Finish event fired in the finally block below, so
                            // listeners always see a Start followed by a Finish.
                            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(
                                    ApplicationState.FinalizingIndirectExportingContactsAndGroups, ApplicationStateType.Start,
                                    "Exporting contacts/groups."));
                            
                            ExportHelper helper = new ExportHelper();
                            
                            if(exportMode == null) {
                            	MyLogger.Warn("Mode was null for indirect export fulfillment so we will use default value!");
                            }
                            // A null mode falls back to Share after the warning above.
                            final IndirectExportMode usedExportMode = NullHelper.coalesce(exportMode, IndirectExportMode.Share);
                            switch(usedExportMode) {
                            case Share:
                            	helper.exportContactDataToShareAndMail(exportFolderName, 
                                        zipExportedFiles);
                            	break;
                            case AppFolder:
                            	exportFolderInformation = helper.exportContactDataToAppFolder(exportFolderName, 
                            			zipExportedFiles);
                            	break;
                            case DocumentProvider:
                            	helper.exportContactDataWithDocumentProvider(specialAskedPathOfUser);
                            	break;
                            default:
                            	MyLogger.Info("Default export mode selected for indirect export fulfillment");
                            	helper.exportContactDataToShareAndMail(exportFolderName, 
                                        zipExportedFiles);
                            	break;
                            }
                        }
                        catch (Exception eg) {
                            // Caught here so the Finish state and the dialog clearing below still
                            // run after a failed export; the completion message is skipped then.
                            MyLogger.Log(eg, "Error while fulfilling indirect export for specific calendars!");
                            // The flag lets the code after the finally block tell a failed export
                            // from a finished one.
                            exportFailed = true;
                        }
                        finally {
                            // Fired whether the export succeeded or threw, closing the Start state
                            // fired above.
                            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(
                                    ApplicationState.FinalizingIndirectExportingContactsAndGroups, ApplicationStateType.Finish, "Finished exporting contacts/groups."));
                        }
                        
                        // Runs on success and on failure, since the inner catch lets control reach
                        // this point either way.
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                        
                        if (exportFailed) {
                            // Returning here skips the completion message; the outer finally still
                            // releases the wake lock.
                            return;
                        }
                        
                        final String finishedMessagePartAlways = DisplayHelper.HELPER.GetStringForId(R.string.ToastExportFinished);
                        // For example, an AppFolder export that returns a Uri uses
                        // ToastExportFinishedWithLocation with that Uri's path; Share and
                        // DocumentProvider leave the Optional empty and get the plain
                        // ToastExportFinished text.
                        final String completeFinishedMessage = Optional.isPresent(exportFolderInformation) ? DisplayHelper.HELPER.GetStringForId(
                                R.string.ToastExportFinishedWithLocation, exportFolderInformation.get().getPath()) : finishedMessagePartAlways;
                        
                        final ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false,
                                completeFinishedMessage);
                        AppState.getInstance().getAppEvents().fireUserInformation(event);
                    }
                }
                catch (Exception eg) {
                    // Catches failures outside the inner try, such as in the licensing check,
                    // logging or message building.
                    MyLogger.Log(eg, "Error during export specific calendars (fulfillment of indirect export)!");
                }
                finally {
                    ReleaseWakeLock();
                }
            }
        });
        thread.start();
    }

    /**
     * First step of the indirect export: the data is backed up to internal memory in the requested
     * contact export version, and nothing is delivered to the user yet.
     */
    public void PrepareExportIndirectly(final List<BaseAccountIdentifier> accountsToExport, 
            final ExportContactVersion contactExportVersion)
    {
        Thread thread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try {
                    MyLogger.Log(MessageType.Debug,
                            "Export adressbooks to internal memory. Amount:" + accountsToExport.size());
                    AcquireWakeLock("PrepareExportIndirectly");
                    
                    LoggerHelper.getInstance().logAppSettingsAndPermissions();
                    
                    // Calling function for export
                    DeviceInteraction inter = new DeviceInteraction();
                    if (inter.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) {
                        // Stored in the shared data storage before the backup runs, so the list is
                        // recorded even if the backup then throws.
                        AppState.getInstance().getDataStorage().setJustExportedAddressbooks(accountsToExport);
                        
                        inter.IndirektBackupLocalAdressbooks(accountsToExport, contactExportVersion);
                        
                        // Unlike the direct exports, no finished message is fired here; only the
                        // process dialogs are cleared.
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }
                }
                catch (Exception eg) {
                    MyLogger.Log(eg, "Error during Export adressbooks to internal memory!");
                }
                finally {
                    ReleaseWakeLock();
                }
            }
        });
        thread.start();
    }
    
}
