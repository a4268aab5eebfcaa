/*
 * Exposes one shared instance of this publisher through the static PUBLISH field.
 */
package com.calnetro.notifications;

import com.notifications.NotificationPublisher;

public class calneTroNotificationPusher extends NotificationPublisher
{
	public final static calneTroNotificationPusher PUBLISH = new calneTroNotificationPusher();
}
