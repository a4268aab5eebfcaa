/*
 * Hands each published notification to all registered handlers, and each handler decides by type
 * whether to act. In reduced-feedback mode it first throttles by type identifier, remembering for
 * each identifier when a notification last passed.
 */
package com.notifications;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.messageLog.MyLogger;

/**
 * Hands published notifications to the registered handlers. With reduced feedback, a notification
 * of a type already published within the last REDUCED_FEEDBACK_INTERVAL_MS is dropped.
 */
public class NotificationPublisher {
    /**
     * Example with reduced feedback: notifications of one type at 0, 1500 and 2100 ms. The first
     * passes, the second is dropped, and the third passes because 2100 - 0 >= 2000.
     */
    static final long REDUCED_FEEDBACK_INTERVAL_MS = 2000;
    private final List<NotificationHandler> handlers = new CopyOnWriteArrayList<>();
    private final boolean showOnlyReducedFeedback;
    /**
     * Guarded by its own monitor and written only in reduced-feedback mode.
     */
    private final Map<String, Long> lastPublished = new HashMap<>();

    public NotificationPublisher() {
        this(false);
    }

    public NotificationPublisher(boolean showOnlyReducedFeedback) {
        this.showOnlyReducedFeedback = showOnlyReducedFeedback;
    }

    public void registerForNotification(NotificationHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public void publishNotification(Notification notification) {
        // Notifications without a type are ignored without any log entry.
        if (notification == null || notification.getNotificationType() == null) return;
        if (showOnlyReducedFeedback) {
            String id = notification.getNotificationType().getNotificationIdentifier();
            long now = System.currentTimeMillis();
            synchronized (lastPublished) {
                Long last = lastPublished.get(id);
                // A dropped notification does not update the timestamp, so the window counts from
                // the last one that passed.
                if (last != null && now - last < REDUCED_FEEDBACK_INTERVAL_MS) return;
                lastPublished.put(id, now);
            }
        }
        for (NotificationHandler handler : handlers) {
            try {
                handler.handle(notification);
            } catch (RuntimeException ex) {
                MyLogger.Log(ex, "Notification handler failed for " + notification.getNotificationType());
            }
        }
    }
}
