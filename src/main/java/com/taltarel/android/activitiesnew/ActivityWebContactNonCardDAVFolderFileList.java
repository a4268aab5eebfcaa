/*
 * Lists folders and files for web contact configs that do not use CardDAV, and sends the
 * professional configuration on to ActivityWebContactProfessionalConfig.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigFolderFileList;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;

public class ActivityWebContactNonCardDAVFolderFileList extends BaseActivityComplexConfigFolderFileList {

    /**
     * This is the screen the base list opens for professional configuration.
     */
    @Override
    protected Class<ActivityWebContactProfessionalConfig> getProfessionalConfigActivityClass()
    {
        return ActivityWebContactProfessionalConfig.class;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }
}
