/*
 * Lists the app-internal notification kinds, each carrying an identifier string. The notify
 * classes pass these kinds to Notification, and the app display handler switches on them. A
 * runtime method annotation lets code be tagged with one of these kinds.
 */
package com.taltarel.android.notifications.appinternal;

import com.notifications.INotificationType;
import com.notifications.NotificationTypeHelper;
import com.notifications.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Notifications that are App-Internal specific.
 */
public enum AppNotificationTypes implements INotificationType {

	InformationAboutImportExportState,
	StartWebContactSync,
	RemovedAContact,
	RemovedAGroup,
	ScannedFolder,
	ImportedAContact,
	ImportedAGroup,
	ExportedAContact,
	ExportedAGroup,
	RestoredAWebContact,
	PreparedContactOrGroup,
	ExportedAWebContact, 
	RestoringWebContactAdressbook, 
	CheckForTheNeedToRestoreWebContact,
	RestoredSetting;

	private final String identifier;
	
	/**
	 * Each constant asks NotificationTypeHelper for its identifier once, in declaration order,
	 * when the enum is initialized.
	 */
	private AppNotificationTypes()
	{
		identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();
	}

	@Override
	public String getNotificationIdentifier() {
		return identifier;
	}

	@UserNotification
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface AppNotifications
	{
		AppNotificationTypes type();
	}

}
