/*
 * Supplies a lazily created shared notification publisher and hands the reduced-feedback app
 * setting to the superclass when it is constructed.
 */
package com.taltarel.android.notifications.baseapp;

import com.notifications.NotificationPublisher;
import com.taltarel.android.appstate.AppState;

public class BaseAppOperationNotificationPublisher extends NotificationPublisher {

    private static BaseAppOperationNotificationPublisher publish;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static BaseAppOperationNotificationPublisher PUBLISH() {
        if (publish == null) {
            publish = new BaseAppOperationNotificationPublisher();
        }

        return publish;
    }

    public BaseAppOperationNotificationPublisher() {
        super(AppState.getInstance().getSettings().ShowOnlyReducedFeedback());
    }
}
