/*
 * Holds one lazily created notification publisher for app operations, built with the app's
 * reduced-feedback setting.
 */
package com.taltarel.android.notifications.appinternal;

import com.notifications.NotificationPublisher;
import com.taltarel.android.appstate.AppState;

/**
 * Lazily created publisher for app operation notifications.
 */
public class AppOperationNotificationPublisher extends NotificationPublisher
{

	private static AppOperationNotificationPublisher publish;
	
	/**
	 * Creates the instance on first call and returns that same instance afterwards.
	 */
	public static AppOperationNotificationPublisher PUBLISH()
	{
		if (publish == null)
			publish = new AppOperationNotificationPublisher();
		return publish;
	}
	
	public AppOperationNotificationPublisher()
	{
		// The reduced-feedback flag is read from AppState once, when the instance is built.
		// Changing the setting later does not change an existing publisher.
		super(AppState.getInstance().getSettings().ShowOnlyReducedFeedback());
	}
	
}
