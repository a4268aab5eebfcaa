/*
 * Base for handlers that turn notifications into text. handle finds the relevant type whose
 * identifier equals the notification's, casts the notification to N and asks the subclass for
 * text. When text comes back it is wrapped in a RawTextNotification and passed to every chained
 * handler. Chained handlers receive only raw text, so they react only if they list
 * RawNotificationText among their relevant types.
 */
package com.notifications;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns notifications of its relevant types into display text; the text is passed on as a
 * RawTextNotification to the handlers registered on this handler.
 */
public abstract class NotificationHandler<N extends Notification, T extends INotificationType> {
    /**
     * Copy-on-write lets handlers register while a notification is being forwarded, without
     * disturbing the loop that is running.
     */
    private final List<NotificationHandler> chainedHandlers = new CopyOnWriteArrayList<>();

    public abstract String convertNotificationToDisplayText(N notification, T relatedNotificationType);

    public abstract T[] relevantNotificationType();

    public void registerForNotification(NotificationHandler handler) {
        if (handler != null && !chainedHandlers.contains(handler)) chainedHandlers.add(handler);
    }

    /** The relevant type matching the notification's type, or null when not relevant. */
    T findRelevantType(Notification notification) {
        T[] relevant = relevantNotificationType();
        if (notification == null || notification.getNotificationType() == null || relevant == null) return null;
        String id = notification.getNotificationType().getNotificationIdentifier();
        for (T type : relevant) {
            // Matching compares identifier strings, and the first relevant type with an equal
            // identifier is returned.
            if (type != null && type.getNotificationIdentifier().equals(id)) return type;
        }
        return null;
    }

    /** Converts a relevant notification and forwards the text; returns the text or null. */
    @SuppressWarnings("unchecked")
    String handle(Notification notification) {
        T type = findRelevantType(notification);
        if (type == null) return null;
        // The cast is unchecked, so every notification whose type is relevant must be an instance
        // of N.
        String text = convertNotificationToDisplayText((N) notification, type);
        if (text != null) {
            RawTextNotification raw = new RawTextNotification(text);
            // Each chained handler forwards in turn to its own chain; a null text stops
            // forwarding.
            for (NotificationHandler chained : chainedHandlers) chained.handle(raw);
        }
        return text;
    }
}
