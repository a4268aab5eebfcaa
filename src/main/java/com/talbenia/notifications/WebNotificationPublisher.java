/*
 * Provides one shared publisher instance through which notifying proxies send the network
 * library's notifications.
 */
package com.talbenia.notifications;

import com.notifications.NotificationPublisher;

/** The single publisher of the network library's notifications. */
public class WebNotificationPublisher extends NotificationPublisher {
    public static final WebNotificationPublisher PUBLISH = new WebNotificationPublisher();
}
