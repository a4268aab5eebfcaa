/*
 * Maps each local-file operation notification type to a localized message through the subclass's
 * getString, so the notification framework can show it. The handler declares interest in every
 * BaseAppNotificationTypes value.
 */
package com.valvolia.appoptnotifications;

import com.notifications.Notification;
import com.notifications.NotificationHandler;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.BaseAppNotificationTypes;

/** Turns the library's operation notifications (BaseAppNotificationTypes) into display text. */
public abstract class BaseAppOperationNotifyHandler extends NotificationHandler<Notification, BaseAppNotificationTypes> {
	protected abstract String getString(int id);

	@Override
	public String convertNotificationToDisplayText(Notification notification, BaseAppNotificationTypes type) {
		// A null type, and any type without a case below, yield null.
		if (type == null)
			return null;
		switch (type) {
		case WritingLocalfile:
			return getString(R.string.WritingLocalfile);
		case ReplacingLocalFile:
			return getString(R.string.ReplacingLocalFile);
		case ReadingLocalFile:
			return getString(R.string.ReadingLocalFile);
		case QueryFilesAndFoldersLocalStorage:
			return getString(R.string.QueryFilesAndFoldersLocalStorage);
		case TestLocalFileSync:
			return getString(R.string.TestLocalFileSync);
		default:
			return null;
		}
	}

	@Override
	public BaseAppNotificationTypes[] relevantNotificationType() {
		// Covers all values, including those the switch does not map.
		return BaseAppNotificationTypes.values();
	}
}
