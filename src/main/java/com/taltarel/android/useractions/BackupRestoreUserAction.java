/*
 * Binds the shared backup/restore user action to this app's account identifier type by supplying
 * the concrete backup configuration, trial-to-pro takeover objects and user-action framework that
 * the base class asks for. A direct internal backup is handed to a local address-book export that
 * does not mail the result. The static filename helper builds backup names from the date and
 * version code held in the AppState settings.
 */
package com.taltarel.android.useractions;

import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.valvolia.useractions.BaseUserAction;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.backup.BackupWebContacts;
import com.taltarel.android.backup.TrialToProSettingsOvertake;
import com.taltarel.android.backup.TrialToProWebContactOvertake;

import java.util.List;

public class BackupRestoreUserAction extends BaseBackupRestoreUserAction<BaseAccountIdentifier>
{
    
    /**
     * Return the filename for a backup of web contacts.
     */
    public static String getFilenameFor_WebContactBackup() {
    	// Built as "DataSourceBackup." + date + "_" + version code + the web-contact backup
    	// extension; the date and version formats come entirely from the settings object.
    	return "DataSourceBackup"
    			+ "." + getDateForFileName() + "_" + getAppVersionCode() + EStorageMimeType.NormalWebContactBackup.MAIN_FILE_EXTENSION;
    }
    private static String getDateForFileName(){
        return AppState.getInstance().getSettings().GetDateForFileName();
    }
    private static String getAppVersionCode(){
        return AppState.getInstance().getSettings().GetAppVersionCode();
    }
    
    @Override
    protected void ExportDirectlyToLocalFileForInternalBackup(final List<BaseAccountIdentifier> accountsToExport)
    {
        // Passing false keeps the export local instead of mailing it; the export starts its own
        // thread, so this returns before the file is written.
        new UserActionExport().ExportAddressbooksToLocalFile(accountsToExport, false);
    }
    
    /**
     * Each of these factory overrides returns a new instance on every call, so nothing is shared
     * between calls.
     */
    @Override
    protected BaseBackupOnlineDataSources getBackupComplexConfig() {
        return new BackupWebContacts();
    }
    
    @Override
    protected BaseTrialToProWebiCalOvertake getTrialToProConfig() {
        return new TrialToProWebContactOvertake();
    }
    
    @Override
    protected BaseTrialToProSettingsOvertake getTrialToProSettings() {
        return new TrialToProSettingsOvertake();
    }
    
    @Override
    protected BaseUserAction getUserActionFramework()
    {
        return new BaseAction();
    }
    
}
