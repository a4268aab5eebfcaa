/*
 * Enumerates notification types for local file operations. Each constant fetches its identifier
 * from NotificationTypeHelper exactly once, in declaration order, when the enum class is
 * initialised, and then always returns that same value.
 */
package com.valvolia.notifications;

import com.notifications.INotificationType;
import com.notifications.NotificationTypeHelper;
import com.notifications.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Notifications of the library's own operations (local file access); same-named strings hold their texts. */
public enum BaseAppNotificationTypes implements INotificationType {
	WritingLocalfile, ReplacingLocalFile, ReadingLocalFile, QueryFilesAndFoldersLocalStorage, TestLocalFileSync;

	private final String identifier;

	BaseAppNotificationTypes() {
		identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();
	}

	@Override
	public String getNotificationIdentifier() {
		return identifier;
	}

	/** Put on a method of a proxied interface: calling it publishes a notification of this type. */
	@UserNotification
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface BaseAppNotificationAnnotation {
		/**
		 * Runtime retention keeps the annotation readable by reflection on the proxied method, and
		 * this element picks which constant gets published.
		 */
		BaseAppNotificationTypes type();
	}
}
