/*
 * Notification of type LoginFailed that names the host and user whose credentials were refused.
 */
package com.talbenia.notifications;

import com.notifications.Notification;

/** A server was found but refused the given credentials. */
public class LoginFailedNotify extends Notification {
    /**
     * Package-private fields without getters, so only code in this package can read them.
     */
    final String host;
    final String user;

    public LoginFailedNotify(String host, String user) {
        super(WebNotificationTypes.LoginFailed);
        this.host = host;
        this.user = user;
    }
}
