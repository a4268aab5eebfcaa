/*
 * Entry point of the guided setup for web contacts that do not use CardDAV. It gives the base flow
 * three follow-up screens: a modern file selection, a folder and file list, and the professional
 * configuration. It also supplies storage access from StorageFactory, the same factory the backup
 * restore screen uses.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedNONDAVComplexConfigConfiguration;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.localfilesystem.StorageFactory;

public class ActivityWebContactNonCardDAVGuidedEntry extends BaseActivityGuidedNONDAVComplexConfigConfiguration {
    
    /**
     * Two list screens are offered, this one and ActivityWebContactNonCardDAVFolderFileList; which
     * is opened is decided in the base class.
     */
    @Override
    protected Class<ActivityModernStorageFileSelection> getModernConfigFilesAndFoldersListActivityClass()
    {
        return ActivityModernStorageFileSelection.class;
    }    

    @Override
    protected Class<ActivityWebContactProfessionalConfig> getProfessionalConfigActivityClass()
    {
        return ActivityWebContactProfessionalConfig.class;
    }    
    
    /**
     * A new lookup through StorageFactory on each call; this screen keeps no storage object of its
     * own.
     */
    @Override
    protected INovelStorageAccess getStorageAccessHelper()
    {
        return StorageFactory.getStorage();
    }

    @Override
    protected Class<ActivityWebContactNonCardDAVFolderFileList> getConfigFilesAndFoldersListActivityClass()
    {
        return ActivityWebContactNonCardDAVFolderFileList.class;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }
}
