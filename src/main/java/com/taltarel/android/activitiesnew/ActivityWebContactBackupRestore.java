/*
 * Restores web contact configuration backups chosen from the file store. The base screen lists
 * files from the storage given by StorageFactory and matches them by the extension of the
 * NormalWebContactBackup mime type. Each chosen file comes back as a Uri paired with its backup
 * kind. The pairs are then handed in one batch to BackupRestoreUserAction.
 */
package com.taltarel.android.activitiesnew;

import android.net.Uri;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigBackupRestore;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.Tuple;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.useractions.BackupRestoreUserAction;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

public class ActivityWebContactBackupRestore extends BaseActivityComplexConfigBackupRestore
{


    @Override
    protected void restoreTrialToProAndNormalBackups(List<Tuple< Uri, EBackupComplexDataSourceConfigs>> calDAVFiles)
    {
        final BackupRestoreUserAction backupRestoreUserAction = new BackupRestoreUserAction();
        backupRestoreUserAction.RestoreWebiCalsMixed(calDAVFiles);
    }

    /**
     * Returning true allows several backup files to be picked and restored together.
     */
    @Override
    protected boolean supportMultiSelect()
    {
        return true;
    }

    @Override
    protected INovelStorageAccess getStorage()
    {
        return StorageFactory.getStorage();
    }

    /**
     * getFileExtensionsForComplexConfigsExportFiles reads this too, so changing the mime type also
     * changes which file extension counts as a backup.
     */
    @Override
    protected EStorageMimeType getRelevantMimeType()
    {
        return EStorageMimeType.NormalWebContactBackup;
    }
    
    @Override
    protected IApplicationState getAnalysingFileSystemApplicationState()
    {
        return ApplicationState.AnalysingFileSystem;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    /**
     * Gives a single pairing: the main file extension of the web contact backup mime type, as a
     * NormalBackup. A file with that extension is therefore treated as a normal backup.
     */
    @Override
    protected List<Tuple< String, EBackupComplexDataSourceConfigs>> getFileExtensionsForComplexConfigsExportFiles()
    {
        final List<Tuple< String, EBackupComplexDataSourceConfigs>> results = new ArrayList<Tuple< String, EBackupComplexDataSourceConfigs>>();

        //Add the core file extensions
        results.add( new Tuple( getRelevantMimeType().MAIN_FILE_EXTENSION, EBackupComplexDataSourceConfigs.NormalBackup ) );

        return results;
    }
}
