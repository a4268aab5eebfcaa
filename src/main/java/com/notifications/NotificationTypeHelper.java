/*
 * Hands out distinct identifiers "NotificationType1", "NotificationType2" and so on from an atomic
 * counter, so concurrent callers never get the same one within a process. The number a type
 * receives depends on the order in which types ask.
 */
package com.notifications;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationTypeHelper {
    private static final AtomicInteger next = new AtomicInteger();

    private NotificationTypeHelper() {
    }

    /** A process-unique identifier for one notification type constant. */
    public static String getNewNotificationTypeIdentifier() {
        return "NotificationType" + next.incrementAndGet();
    }
}
