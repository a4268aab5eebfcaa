/*
 * Builds an HTTPAccess and, where possible, wraps it in a proxy that publishes a notification
 * through WebNotificationPublisher.PUBLISH for each annotated IHTTPAccess method.
 */
package com.talbenia.nonewebdav.helper;

import com.messageLog.MyLogger;
import com.notifications.aop.ProxyNotifyFactory;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

/** Creates HTTP access whose calls publish user notifications. */
public class HTTPClientFactory {
    /**
     * Callers see only IHTTPAccess methods; the extra HTTPAccess overloads and TestConnection are
     * not part of that type.
     */
    public static IHTTPAccess GetHttpClient(int androidSdkInt) {
        IHTTPAccess access = new HTTPAccess(androidSdkInt);
        try {
            return (IHTTPAccess) ProxyNotifyFactory.newInstance(access, new Class[]{IHTTPAccess.class}, new Class[]{WebNotificationTypes.WebUserNotifications.class}, WebNotificationPublisher.PUBLISH);
        } catch (Exception e) {
            // If the proxy cannot be built, the plain object is returned, so requests still work
            // but announce nothing.
            MyLogger.Log(e, "Error generating http client with proxy.");
            return access;
        }
    }
}
