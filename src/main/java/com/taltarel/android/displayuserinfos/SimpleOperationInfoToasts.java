/*
 * Fills the three hooks of BasicOperationInfoNotifications for this app. User-information events
 * are fired through AppState's event hub, string IDs are resolved through DisplayHelper.HELPER,
 * and notification text is published as an InternalImportExportActionNotify through
 * AppOperationNotificationPublisher. PUBLISH is the shared instance callers use, so all operation
 * messages travel these same three paths.
 */
package com.taltarel.android.displayuserinfos;

import com.valvolia.notifications.BasicOperationInfoNotifications;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.InternalImportExportActionNotify;

public class SimpleOperationInfoToasts extends BasicOperationInfoNotifications {

    public static SimpleOperationInfoToasts PUBLISH = new SimpleOperationInfoToasts();

    @Override
    protected void fireApplicationState(ApplicationUserInformationEvent info) {
        AppState.getInstance().getAppEvents().fireUserInformation(info);
    }

    @Override
    protected String getString(int id) {
        return DisplayHelper.HELPER.GetStringForId(id);
    }

    @Override
    protected void publishNotification(String text) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new InternalImportExportActionNotify(text));
    }
}
