/*
 * Builds a CardDAVBase and wraps it in a ProxyNotifyFactory proxy over ICardDAV, so each annotated
 * interface call publishes its WebUserNotifications type through the shared publisher before it
 * runs. If building the proxy throws, the plain client without notifications is returned.
 */
package com.talbenia.carddav;

import com.messageLog.MyLogger;
import com.notifications.aop.ProxyNotifyFactory;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

import javax.net.ssl.SSLSocketFactory;

/** Creates CardDAV clients whose calls publish progress notifications. */
public class CardDavFactory {
    /** customSSLFactory may be null (then a trust-on-first-use TLS context is used). */
    public ICardDAV GetCardDAVClient(CardDAVSettings settings, SSLSocketFactory customSSLFactory) {
        ICardDAV client = new CardDAVBase(settings, customSSLFactory);
        try {
            // Only ICardDAV is proxied, so the returned object cannot be cast back to CardDAVBase.
            return (ICardDAV) ProxyNotifyFactory.newInstance(client, new Class[]{ICardDAV.class}, new Class[]{WebNotificationTypes.WebUserNotifications.class}, WebNotificationPublisher.PUBLISH);
        } catch (Exception e) {
            MyLogger.Log(e, "Error creating the carddav client proxy, using the client without notifications.");
            return client;
        }
    }
}
