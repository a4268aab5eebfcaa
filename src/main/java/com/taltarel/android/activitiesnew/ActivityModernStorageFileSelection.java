/*
 * Configures a generic file selection screen for contact files. It gives the base class the
 * storage from StorageFactory, the ContactFile mime type to look for, and the AnalysingFileSystem
 * state. Only one file can be selected, and the resulting setup uses the File sync mode.
 * ActivityWebContactProfessionalConfig is the class the base can open for professional
 * configuration.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityModernStorageFileSelection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.localfilesystem.StorageFactory;

public class ActivityModernStorageFileSelection extends BaseActivityModernStorageFileSelection {
    @Override
    protected IApplicationState getAnalysingFileSystemApplicationState() {
        // State the base class is given for the phase in which it analyses the file system.
        return ApplicationState.AnalysingFileSystem;
    }

    @Override
    protected INovelStorageAccess getStorage() {
        // StorageFactory chooses the storage access implementation, so this screen is not tied to
        // one helper class.
        return StorageFactory.getStorage();
    }

    @Override
    protected EStorageMimeType getRelevantMimeType() {
        return EStorageMimeType.ContactFile;
    }



    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected ESyncMode getSyncModeToConfigure() {
        return ESyncMode.File;
    }

    @Override
    protected Class<ActivityWebContactProfessionalConfig> getProfessionalConfigActivityClass() {
        return ActivityWebContactProfessionalConfig.class;
    }


    @Override
    protected boolean supportMultiSelect() {
        // Returning false limits the base screen to picking a single file.
        return false;
    }
}
