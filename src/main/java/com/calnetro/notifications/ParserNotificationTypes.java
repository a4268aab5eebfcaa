/*
 * Notification types used by the parser notifications, each exposing an identifier through
 * getNotificationIdentifier.
 */
package com.calnetro.notifications;

import com.notifications.INotificationType;
import com.notifications.NotificationTypeHelper;

public enum ParserNotificationTypes implements INotificationType
{
	ParsedElement, StartingParsing, FinishedParsing, FilteredElement;
	/**
	 * Each constant stores the value returned by its own call to NotificationTypeHelper when the
	 * enum initialises.
	 */
	private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();
	
	@Override
	public String getNotificationIdentifier()
	{
		return identifier;
	}
}
