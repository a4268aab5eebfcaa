/*
 * A notification whose type is always the single RawNotificationText constant and whose payload is
 * text already produced by a NotificationHandler.
 */
package com.notifications;

/** Carries an already converted display text to the handlers chained on a NotificationHandler. */
public class RawTextNotification extends Notification {
    private final String rawText;

    public RawTextNotification(String rawText) {
        super(RawTextNotificationType.RawNotificationText);
        this.rawText = rawText;
    }

    public String getRawText() {
        return rawText;
    }

    public enum RawTextNotificationType implements INotificationType {
        RawNotificationText;

        /**
         * Drawn once when the enum constant is created, so it stays fixed for the process, but its
         * number depends on initialisation order.
         */
        private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();

        @Override
        public String getNotificationIdentifier() {
            return identifier;
        }
    }
}
