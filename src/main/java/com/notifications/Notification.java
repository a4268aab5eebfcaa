/*
 * Base notification that carries only its type; NotificationHandler and NotificationPublisher
 * route on that type's identifier.
 */
package com.notifications;

public class Notification {
    private final INotificationType notificationType;

    public Notification(INotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public INotificationType getNotificationType() {
        return notificationType;
    }
}
