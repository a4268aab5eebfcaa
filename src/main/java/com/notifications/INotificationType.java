/*
 * A notification kind identified by a string; handlers match types by comparing these identifiers,
 * not by object identity.
 */
package com.notifications;

public interface INotificationType {
    String getNotificationIdentifier();
}
