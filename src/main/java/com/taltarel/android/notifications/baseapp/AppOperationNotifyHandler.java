/*
 * Supplies the base app-operation handler with localized strings by resolving resource ids through
 * the shared DisplayHelper.
 */
package com.taltarel.android.notifications.baseapp;

import com.valvolia.appoptnotifications.BaseAppOperationNotifyHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;

public class AppOperationNotifyHandler
        extends BaseAppOperationNotifyHandler {

    @Override
    protected String getString(int id) {
        return DisplayHelper.HELPER.GetStringForId(id);
    }

}
