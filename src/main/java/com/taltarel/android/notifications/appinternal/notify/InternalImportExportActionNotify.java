/*
 * Notification for the import/export state kind whose display text is prepared by the sender. The
 * handler shows that text unchanged.
 */
package com.taltarel.android.notifications.appinternal.notify;

import com.notifications.Notification;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;

/**
 * An information for the user carrying an already prepared text.
 */
public class InternalImportExportActionNotify extends Notification {

	/**
	 * Stored as given, with no null check, so a null text reaches the display handler as null.
	 */
	private final String preparedNotificationText;

	public InternalImportExportActionNotify(String preparedNotificationText) {
		super(AppNotificationTypes.InformationAboutImportExportState);
		this.preparedNotificationText = preparedNotificationText;
	}

	public String getPreparedNotificationText() {
		return preparedNotificationText;
	}
	
}
